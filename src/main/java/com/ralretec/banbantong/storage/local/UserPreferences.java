/*
 * Stores per-account settings, counters, cached JSON lists and an encrypted charge record in an
 * Android SharedPreferences file named "user_" plus the account id that AppPreferences reports
 * when the instance is built. Callers reach it through getInstance, which creates it lazily. The
 * prefs field is bound once per instance, so a different account's file is used only after
 * resetInstance builds a new one. Each setter commits synchronously. Most list getters decode
 * stored JSON with JsonUtils and, when parsing throws, blank the stored string so later reads
 * return null; the moments news list is read, extended, sorted and rewritten as a whole.
 */
package com.ralretec.banbantong.storage.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.json.parser.JsonUtils;
import com.ralretec.banbantong.api.model.ClassDetail;
import com.ralretec.banbantong.api.model.ClassMembers;
import com.ralretec.banbantong.api.model.MomentsPushNews;
import com.ralretec.banbantong.api.model.UserStatistics;
import com.ralretec.banbantong.common.AesKeyUtils;
import com.ralretec.banbantong.common.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class UserPreferences extends BasePreferences
{
  /**
   * Shared instance, created on first getInstance call and replaced wholesale by resetInstance.
   */
  private static UserPreferences instance = null;

  /**
   * Bound in the constructor to the file of the account current at that moment and never rebound
   * afterwards.
   */
  private SharedPreferences prefs = null;

  public UserPreferences()
  {
    // The account id is read once here; for example account id 42 selects the file user_42.
    // MODE_PRIVATE keeps the file private to this app.
    this.prefs = BanbantongApp.getInstance().getSharedPreferences("user_" + AppPreferences.getInstance().getAccountId(), Context.MODE_PRIVATE);
  }

  /**
   * Always builds a fresh instance, even if one exists; code still holding the old reference keeps
   * using the previous account's file.
   */
  public static void resetInstance()
  {
    instance = new UserPreferences();
  }

  /**
   * Later account changes are not detected here; they take effect only through resetInstance.
   */
  public static UserPreferences getInstance() {
    if (instance == null) {
      instance = new UserPreferences();
    }

    return instance;
  }

  /**
   * Returns the Base64 text that setCharge and getChargeDetail decode into their AES key; empty
   * when none was stored.
   */
  public final String getAesKey() {
    return this.prefs.getString("aes_key", "");
  }

  public final void setAesKey(String paramString) {
    this.prefs.edit().putString("aes_key", paramString).commit();
  }

  public final int getContactTeacherCount() {
    return this.prefs.getInt("contact_teacher_count", 0);
  }

  public final void setContactTeacherCount(int paramInt) {
    this.prefs.edit().putInt("contact_teacher_count", paramInt).commit();
  }

  public final int getContactParentCount() {
    return this.prefs.getInt("contact_parent_count", 0);
  }

  public final void setContactParentCount(int paramInt) {
    this.prefs.edit().putInt("contact_parent_count", paramInt).commit();
  }

  public final int getContactTalkCount() {
    return this.prefs.getInt("contact_talk_count", 0);
  }

  public final void setContactTalkCount(int paramInt) {
    this.prefs.edit().putInt("contact_talk_count", paramInt).commit();
  }

  public final int getContactOfficeCount() {
    return this.prefs.getInt("contact_office_count", 0);
  }

  public final void setContactOfficeCount(int paramInt) {
    this.prefs.edit().putInt("contact_office_count", paramInt).commit();
  }

  public final int getContactServiceCount() {
    return this.prefs.getInt("contact_service_count", 0);
  }

  public final void setContactServiceCount(int paramInt) {
    this.prefs.edit().putInt("contact_service_count", paramInt).commit();
  }

  public final void setContactInfo(UserStatistics userStatistics) {
    // Writes all five counters in one editor with a single commit, so they change together instead
    // of through five separate commits. The office and service counters take the official and
    // service operator counts.
    this.prefs.edit().putInt("contact_teacher_count", userStatistics.getTeacherCount()).putInt("contact_parent_count", userStatistics.getParentCount()).putInt("contact_talk_count", userStatistics.getTalkCount()).putInt("contact_office_count", userStatistics.getOfficialOpCount()).putInt("contact_service_count", userStatistics.getServiceOpCount()).commit();
  }

  public final boolean isVoiceOpen() {
    // Defaults to true, so voice stays on until explicitly turned off; isShakeOpen follows the
    // same rule.
    return this.prefs.getBoolean("is_voice_open", true);
  }

  public final void setIsVoiceOpen(boolean paramBoolean) {
    this.prefs.edit().putBoolean("is_voice_open", paramBoolean).commit();
  }

  public final boolean isShakeOpen() {
    return this.prefs.getBoolean("is_shake_open", true);
  }

  public final void setIsShakeOpen(boolean paramBoolean) {
    this.prefs.edit().putBoolean("is_shake_open", paramBoolean).commit();
  }

  public final boolean getIsFirstLogin() {
    return this.prefs.getBoolean("is_first_login", true);
  }

  public final void setIsFirstLogin(boolean paramBoolean) {
    this.prefs.edit().putBoolean("is_first_login", paramBoolean).commit();
  }

  public final void setAppIsNew(String paramString, int paramInt) {
    // Key is the argument followed by app_status; for example "abc" gives "abcapp_status". A null
    // argument becomes the prefix "null" through String.valueOf.
    this.prefs.edit().putInt(new StringBuilder(String.valueOf(paramString)).append("app_status").toString(), paramInt).commit();
  }

  public final int isAppNew(String paramString) {
    // Uses the same key scheme as setAppIsNew and returns 0 when nothing was stored for that
    // prefix.
    return this.prefs.getInt(new StringBuilder(String.valueOf(paramString)).append("app_status").toString(), 0);
  }

  public final void setShowFeedbackNew(boolean paramBoolean) {
    this.prefs.edit().putBoolean("show_feedback_new", paramBoolean).commit();
  }

  public final void setShowAboutNew(boolean paramBoolean) {
    // The key includes whatever AppPreferences returns from getVersionCode(""). Each version
    // therefore has its own flag, and a new version starts unset.
    this.prefs.edit().putBoolean("show_about_new" + AppPreferences.getInstance().getVersionCode(""), paramBoolean).commit();
  }

  public final void setIsReceiveNotify(boolean paramBoolean) {
    this.prefs.edit().putBoolean("is_receive_notify", paramBoolean).commit();
  }

  public final boolean isReceiveNotify() {
    return this.prefs.getBoolean("is_receive_notify", true);
  }

  public final void setContactsTab(int paramInt) {
    this.prefs.edit().putInt("contacts_tab", paramInt).commit();
  }

  public final String getLastMessageCount() {
    // The count is kept as a string; "-1" is returned while nothing has been stored.
    return this.prefs.getString("last_message_count", "-1");
  }

  public final void setLastMessageCount(String paramString) {
    this.prefs.edit().putString("last_message_count", paramString).commit();
  }

  public final void setUserInfo(String paramString) {
    this.prefs.edit().putString("user_info_json", paramString).commit();
  }

  public final String getUserInfo() {
    return this.prefs.getString("user_info_json", "");
  }

  public final void setTalkTeacherListJson(String paramString) {
    this.prefs.edit().putString("talk_teacher_list_json", paramString).commit();
  }

  public final void setTalkParentListJson(String paramString) {
    this.prefs.edit().putString("talk_parent_list_json", paramString).commit();
  }

  public final void setTeacherListJson(String paramString) {
    this.prefs.edit().putString("teacher_list_json", paramString).commit();
  }

  public final void setParentListJson(String paramString) {
    this.prefs.edit().putString("parent_list_json", paramString).commit();
  }

  public final String getAppsInfo() {
    return this.prefs.getString("apps_info", "");
  }

  public final void setAllowAppUpdateDialog(boolean paramBoolean) {
    this.prefs.edit().putBoolean("allow_app_update_dialog", paramBoolean).commit();
  }

  public final void setUserArrearsJson(String paramString, boolean paramBoolean)
  {
    // Storing new arrears JSON always re-arms the first-show flag to true in the same commit. The
    // from-login flag records which path supplied the JSON.
    this.prefs.edit().putString("user_arrears_json", paramString).putBoolean("user_arrears_from_login", paramBoolean).putBoolean("user_arrears_is_first_show", true).commit();
  }

  public final boolean setUserArrearsIsFirstShow(boolean paramBoolean) {
    // Unlike most setters, this returns the commit result: true when the write reached storage.
    return this.prefs.edit().putBoolean("user_arrears_is_first_show", paramBoolean).commit();
  }

  public final String getUserArrearsJson() {
    return this.prefs.getString("user_arrears_json", "");
  }

  public final boolean getUserArrearsFromLogin() {
    return this.prefs.getBoolean("user_arrears_from_login", false);
  }
  public final boolean getUserArrearsIsFirstShow() {
    // Defaults to false, so when no arrears were ever stored, nothing counts as a first show.
    return this.prefs.getBoolean("user_arrears_is_first_show", false);
  }

  public final boolean isFirstCheckParentList() {
    return this.prefs.getBoolean("parent_list_check", true);
  }

  public final void setParentListCheck(boolean paramBoolean) {
    this.prefs.edit().putBoolean("parent_list_check", paramBoolean).commit();
  }

  public final boolean isFirstCheckTeacherList() {
    return this.prefs.getBoolean("teacher_list_check", true);
  }

  public final void setTeacherListCheck(boolean paramBoolean) {
    this.prefs.edit().putBoolean("teacher_list_check", paramBoolean).commit();
  }

  public final void clearTalkTeacherList() {
    // Blanking the JSON makes the next getTalkTeacherList call return null.
    setTalkTeacherListJson("");
  }

  public final boolean isShowSystemMessageItem() {
    return this.prefs.getBoolean("show_system_message", true);
  }

  public final void setShowSystemMessageItem(boolean paramBoolean) {
    this.prefs.edit().putBoolean("show_system_message", paramBoolean).commit();
  }

  public final void setEnterpriseContactsList(String paramString) {
    this.prefs.edit().putString("enterprise_contacts_list", paramString).commit();
  }

  /**
   * Returns null when nothing is stored or when parsing throws. In the second case the stored
   * string is erased, so the same bad JSON is not parsed again.
   */
  public final List<ClassDetail> getEnterpriseContactsList()
  {
    try {
      String str = this.prefs.getString("enterprise_contacts_list", "");

      if (!TextUtils.isEmpty(str)) {
        return JsonUtils.parseList(str, ClassDetail.class);
      }
    } catch (Exception e) {
      setEnterpriseContactsList("");
    }

    return null;
  }

  // The charge detail is stored AES-encrypted with the per-user key and Base64-encoded.
  public final void setCharge(String paramString)
    throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SharedPreferences.Editor localEditor = this.prefs.edit();
    // The key is rebuilt on every call from the Base64 key stored under aes_key, so the charge can
    // be read back only while that key is unchanged.
    Key localKey = AesKeyUtils.createAesKey(Base64.decode(getAesKey()));
    Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

    // Mode 1 is Cipher.ENCRYPT_MODE.
    localCipher.init(1, localKey);
    // The plaintext is turned into bytes with the platform default charset. The ciphertext is
    // Base64-encoded so it fits in a string preference, and getChargeDetail reverses both steps.
    localEditor.putString("charge_detail", Base64.encodeToString(localCipher.doFinal(paramString.getBytes()))).commit();
  }

  public final String getChargeDetail() throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    String str = this.prefs.getString("charge_detail", "");

    Key localKey = AesKeyUtils.createAesKey(Base64.decode(getAesKey()));
    Cipher localCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

    // Mode 2 is Cipher.DECRYPT_MODE. With a key other than the one in place when setCharge ran,
    // doFinal typically fails the padding check and throws BadPaddingException.
    localCipher.init(2, localKey);
    // Decodes the bytes with the platform default charset, mirroring getBytes in setCharge.
    return new String(localCipher.doFinal(Base64.decode(str)));
  }

  public final void setWelcomePicIsDownloading(boolean paramBoolean) {
    this.prefs.edit().putBoolean("is_welcome_pic_downloading", paramBoolean).commit();
  }

  public final boolean isWelcomePicDownloading() {
    // Defaults to false, so no download counts as running until one is flagged.
    return this.prefs.getBoolean("is_welcome_pic_downloading", false);
  }

  public final void setWelcomePictureId(String paramString) {
    this.prefs.edit().putString("welcome_picture_id", paramString).commit();
  }

  public final String getWelcomePictureId() {
    return this.prefs.getString("welcome_picture_id", "");
  }

  public final void setWelcomePictureUrl(String paramString) {
    this.prefs.edit().putString("welcome_picture_url", paramString).commit();
  }

  public final String getWelcomePictureUrl() {
    return this.prefs.getString("welcome_picture_url", "");
  }

  public final List<ClassDetail> getTeacherList()
  {
    try
    {
      String str = this.prefs.getString("teacher_list_json", "");

      // An empty stored string skips parsing and falls through to return null.
      if (!TextUtils.isEmpty(str))
        return JsonUtils.parseList(str, ClassDetail.class);
    }
    catch (Exception e) {
      e.printStackTrace();
      // Besides erasing the bad JSON, the check flag is set back to true, so
      // isFirstCheckTeacherList reports true again.
      setTeacherListJson("");
      setTeacherListCheck(true);
    }

    return null;
  }

  public final List<ClassDetail> getParentList() {
    try {
      String str = this.prefs.getString("parent_list_json", "");

      if (!TextUtils.isEmpty(str))
        return JsonUtils.parseList(str, ClassDetail.class);
    }
    catch (Exception e) {
      e.printStackTrace();
      setParentListJson("");
      // Same recovery as getTeacherList: erase the JSON and reset parent_list_check to true.
      setParentListCheck(true);
    }

    return null;
  }

  public final List<ClassMembers> getTalkParentList() {
    try {
      String str = this.prefs.getString("talk_parent_list_json", "");

      if (!TextUtils.isEmpty(str))
        return JsonUtils.parseList(str, ClassMembers.class);
    }
    catch (Exception e) {
      e.printStackTrace();
      // The talk lists have no check flag, so recovery only erases the stored JSON.
      setTalkParentListJson("");
    }
    return null;
  }

  public final List<ClassMembers> getTalkTeacherList() {
    try {
      String str = this.prefs.getString("talk_teacher_list_json", "");

      if (!TextUtils.isEmpty(str))
        return JsonUtils.parseList(str, ClassMembers.class);
    }
    catch (Exception e) {
      e.printStackTrace();
      setTalkTeacherListJson("");
    }
    return null;
  }

  /**
   * A null or empty list is stored as the empty string rather than a JSON array, so getMomentsNews
   * then returns null.
   */
  private void setMomentsNews(List<MomentsPushNews> list) {
    String str = "";
    if ((list != null) && (!list.isEmpty())) {
      str = JsonUtils.toJson(list);
    }
    this.prefs.edit().putString("moments_news", str).commit();
  }

  public final void addMomentsNews(MomentsPushNews momentsPushNews) {
    if (momentsPushNews != null) {
      // This is a read-modify-write of the whole stored list: fetch it, start a new list if
      // nothing was stored, append the item, then save everything again.
      List list = getMomentsNews();
      if (list == null) {
        list = new ArrayList();
      }
      list.add(momentsPushNews);
      // The merged list, old entries included, goes through MomentsPushNews.sortByOperationTime
      // before it is saved.
      MomentsPushNews.sortByOperationTime(list);

      setMomentsNews(list);
    }
  }

  public final void addMomentsNewsList(List<MomentsPushNews> list) {
    // Null or empty input leaves the stored list untouched.
    if ((list != null) && (!list.isEmpty())) {
      List localList = getMomentsNews();
      if (localList == null) {
        localList = new ArrayList();
      }
      localList.addAll(list);
      MomentsPushNews.sortByOperationTime(localList);

      setMomentsNews(localList);
    }
  }

  public final List<MomentsPushNews> getMomentsNews() {
    String str = this.prefs.getString("moments_news", "");
    // Parse errors are not caught here, unlike the contact-list getters, so they reach the caller.
    if (!TextUtils.isEmpty(str)) {
      return JsonUtils.parseList(str, MomentsPushNews.class);
    }
    return null;
  }

  public final void clearMomentsNews() {
    this.prefs.edit().putString("moments_news", "").commit();
  }

  public final int getBulletinCount(long paramLong) {
    // The key is the id's decimal text plus bulletin_count; for example id 7 gives
    // "7bulletin_count". The outer String.valueOf returns that string unchanged.
    return this.prefs.getInt(String.valueOf(String.valueOf(paramLong)) + "bulletin_count", 0);
  }

  public final void setBulletinCount(long paramLong, int paramInt) {
    this.prefs.edit().putInt(String.valueOf(String.valueOf(paramLong)) + "bulletin_count", paramInt).commit();
  }

  public final int getMomentMessageCount() {
    return this.prefs.getInt("moment_message_count", 0);
  }

  public final void setMomentMessageCount(int paramInt) {
    this.prefs.edit().putInt("moment_message_count", paramInt).commit();
  }

  public final int getTalkMsgConfig(long paramLong)
  {
    // Each conversation has its own key; for example id 15 gives talk_message_setting_15. Returns
    // 0 when the setting was never set.
    return this.prefs.getInt("talk_message_setting_" + paramLong, 0);
  }

  public final void setTalkMsgConfig(long paramLong, int paramInt)
  {
    this.prefs.edit().putInt("talk_message_setting_" + paramLong, paramInt).commit();
  }

  public final boolean isShowOpServiceFoldingEntrance()
  {
    return this.prefs.getBoolean("show_op_service_folding_entrance", true);
  }

  public final void setShowOpServiceFoldingEntrance(boolean paramBoolean)
  {
    this.prefs.edit().putBoolean("show_op_service_folding_entrance", paramBoolean).commit();
  }

  public final boolean isTalkMsgTop(long paramLong)
  {
    // Per-conversation pin flag, keyed like the message setting and defaulting to false.
    return this.prefs.getBoolean("is_talk_message_top_" + paramLong, false);
  }

  public final void setTalkMsgToTop(long paramLong, boolean paramBoolean)
  {
    this.prefs.edit().putBoolean("is_talk_message_top_" + paramLong, paramBoolean).commit();
  }

  public final String getMoments() {
    return this.prefs.getString("moments", "");
  }

  public final void setMoments(String paramString) {
    this.prefs.edit().putString("moments", paramString).commit();
  }

  public final long getLoginMainTime() {
    // Returns 0 until a login time has been stored.
    return this.prefs.getLong("login_main_time", 0L);
  }

  public final void setLoginMainTime(long paramLong) {
    this.prefs.edit().putLong("login_main_time", paramLong).commit();
  }

  public final String getMoments2()
  {
    return this.prefs.getString("moments2", "");
  }

  public final void setMoments2(String paramString)
  {
    this.prefs.edit().putString("moments2", paramString).commit();
  }

  public final long getLastUpdateTime(String paramString)
  {
    // The caller's string is used directly as the key, so it must not collide with the fixed keys
    // in this class. Returns -1 while no time is stored.
    return this.prefs.getLong(paramString, -1L);
  }

  public final boolean setLastUpdateTime(String paramString, long paramLong)
  {
    // Returns the commit result, so callers can tell whether the time was written.
    return this.prefs.edit().putLong(paramString, paramLong).commit();
  }

  public final void setBoardUpdate(long paramLong, boolean paramBoolean)
  {
    // The key is board_ plus the id; for example id 3 gives board_3.
    this.prefs.edit().putBoolean("board_" + String.valueOf(paramLong), paramBoolean).commit();
  }
}
