package com.ralretec.banbantong.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.ralretec.banbantong.api.model.ChargeInfo;
import com.ralretec.banbantong.api.model.GroupPrompt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the common utilities give the screens: input checks, the voice length kept in a
 * file name, attachment lists, arrears lookup, emoji text and push bodies.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    @Test
    public void registrationInputChecks() {
        assertTrue(PhoneUtil.isValidPhone("13800138000"));
        assertFalse(PhoneUtil.isValidPhone("1380013800"));
        assertFalse(PhoneUtil.isValidPhone("12800138000"));
        assertTrue(IdCardValidator.isValidatedAllIdcard("11010519491231002X"));
        assertFalse(IdCardValidator.isValidatedAllIdcard("110105194912310021")); // wrong check digit
        assertTrue(IdCardValidator.isValidatedAllIdcard("110105491231002"));
        assertFalse(IdCardValidator.isValidatedAllIdcard("110105491331002")); // month 13
    }

    @Test
    public void voiceLengthAndAttachmentListsSurviveTheirEncoding() {
        String voice = PathUtils.setDuration("/sdcard/bbt/record/bulletin_record1.m4a", 12);
        assertEquals(12, DateUtil.getDuration(voice));
        assertEquals(12, DateUtil.getDuration("http://127.0.0.1:8080/f/"
                + voice.substring(voice.lastIndexOf('/') + 1) + "?t=1"));
        assertEquals(0, DateUtil.getDuration("/sdcard/bbt/record/plain.m4a"));
        List<String> urls = Arrays.asList("http://h/a.jpg", "http://h/b.jpg");
        assertEquals(urls, DateUtil.parseUrls(PathUtils.join(urls)));
        assertTrue(DateUtil.parseUrls("").isEmpty());
        assertEquals(new Date(113, 4, 6, 7, 8, 9), DateUtil.parseDate("2013-05-06 07:08:09"));
        assertNull(DateUtil.parseDate("not a date"));
    }

    @Test
    public void arrearsAreLookedUpByCategory() {
        GroupPrompt prompt = new GroupPrompt();
        prompt.setGroupId(7);
        prompt.setPrompts("pay for class 7");
        ChargeInfo charge = new ChargeInfo();
        charge.setGroupChargeJsons(new ArrayList<GroupPrompt>(Collections.singletonList(prompt)));
        List<ChargeInfo> charges = Collections.singletonList(charge);
        assertTrue(DateUtil.isArrears(7, charges, 1));
        assertFalse(DateUtil.isArrears(7, charges, 4)); // a talk with the same id owes nothing
        assertFalse(DateUtil.isArrears(8, charges, 1));
        assertFalse(DateUtil.isArrears(7, null, 1));
        assertEquals("pay for class 7", DateUtil.getGroupArrearsPrompts(7, charges, 1));
    }

    @Test
    public void emojiCodesBecomeImagesAndAreNeverCut() {
        Context context = RuntimeEnvironment.getApplication();
        EmojiManager emojis = EmojiManager.getInstace();
        List<List<Emoji>> pages = emojis.getFileText(context);
        String code = pages.get(0).get(0).getCharacter();
        SpannableStringBuilder text = emojis.getExpressionString(context, "hi" + code + "[none]", 1);
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanStart(spans[0]));
        StringBuilder longText = new StringBuilder();
        while (longText.length() < 198) {
            longText.append('a');
        }
        longText.append(code).append("tail");
        List<String> chunks = emojis.splitIntoChunks(longText.toString());
        assertEquals(2, chunks.size());
        assertTrue(chunks.get(1).startsWith(code));
        assertEquals(longText.toString(), chunks.get(0) + chunks.get(1));
    }

    @Test
    public void pushBodyValuesAreReadWhateverTheirJsonType() {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("groupId", "42");
        body.put("shareId", 9000000000L);
        body.put("sendTime", 1370000000000L);
        body.put("createTime", "2013-05-06 07:08:09");
        MessageInfo info = new MessageInfo(body);
        assertEquals(42, info.getGroupId());
        assertEquals(9000000000L, info.getShareId());
        assertEquals(new Date(1370000000000L), info.getSendTime());
        assertEquals(new Date(113, 4, 6, 7, 8, 9), info.getCreateTime());
        assertEquals(0, info.getTalkId());
        assertNull(info.getTitle());
    }

    @Test
    public void storedPasswordObscuringIsSymmetric() {
        String stored = XorCipher.xorString("s3cret pw", "PASSWORD_KEY_PLACEHOLDER");
        assertFalse("s3cret pw".equals(stored));
        assertEquals("s3cret pw", XorCipher.xorString(stored, "PASSWORD_KEY_PLACEHOLDER"));
    }
}
