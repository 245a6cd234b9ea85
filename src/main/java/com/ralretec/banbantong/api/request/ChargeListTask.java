/*
 * Request task for a list of ChargeInfo entries: parseResult caches the raw body in user
 * preferences and parses it as a JSON array, and the outcome goes to the ChargeListener given at
 * construction. Before parsing it makes sure an AES key is stored, creating one when none exists.
 */
package com.ralretec.banbantong.api.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.ChargeInfo;
import com.ralretec.banbantong.common.Base64;
import com.ralretec.banbantong.storage.local.UserPreferences;
import com.ralretec.banbantong.task.RequestTask2;

import java.util.List;

import javax.crypto.KeyGenerator;

public final class ChargeListTask extends RequestTask2{

    private ChargeListener listener;

    public ChargeListTask(ChargeListener chargeListener) {
        listener = chargeListener;
    }

    @Override
    public final Object parseResult(String body) {
        String message = "response:" + body;
        try {
            // Only when no key is stored yet, a random 128-bit AES key is made and saved
            // Base64-encoded; a failure is printed and parsing goes on.
            if (TextUtils.isEmpty(UserPreferences.getInstance().getAesKey())) {
                try {
                    UserPreferences userPreferences = UserPreferences.getInstance();
                    KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
                    keyGenerator.init(128);
                    String key = Base64.encodeToString(keyGenerator.generateKey().getEncoded());
                    userPreferences.setAesKey(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The body is cached before parsing, so even text that fails to parse is stored; an
            // empty body, a parse error or a null array all end in a null result.
            if (!TextUtils.isEmpty(body)) {
                UserPreferences.getInstance().setCharge(body);
                List<ChargeInfo> results = JSON.parseArray(body, ChargeInfo.class);
                if (results != null) {
                    return results;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onError(AppException error) {
        if (listener != null) {

            listener.onError(error);
        }
    }

    @Override
    protected final void onSuccess(Object result) {
        if (listener != null) {
            listener.onSuccess(result);
        }
    }
}
