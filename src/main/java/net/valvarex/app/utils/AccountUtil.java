/*
 * Keeps the user's account state in Android preferences: single values under "account_data", login
 * history under "login_history", and key material under "sp_data". Account, password, tokens, user
 * info, account-opening info and login history pass through encrypt before writing and decrypt
 * after reading. Both use an AES key and IV cut from one random factor that deriveKeys creates
 * once and then reuses. Most single-value getters and setters hold the shared LOCK. Guest status
 * is derived from whether the stored account equals APIConfig's guest account, which saveLoginMode
 * writes through saveIsGuest.
 */
package net.valvarex.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.valvarex.app.entity.OpenAccInfoItem;
import net.valvarex.app.entity.ReadBannerItem;
import net.valvarex.app.entity.UserLoginItem;
import net.valvarex.app.entity.UserResItem;
import net.valvarex.common.config.APIConfig;
import net.valvarex.toolkit.EncryptUtil;
import net.valvarex.toolkit.JsonUtil;
import net.valvarex.toolkit.PreferencesUtils;
import net.valvarex.toolkit.StringUtils;
import net.valvarex.toolkit.common.SimpleApplication;

/**
 * Account Manager
 */
public class AccountUtil {
  // 密碼登入
  public static final int LOGIN_MODE_ACCOUNT_PWD = 0;
  // 驗證碼登入
  public static final int LOGIN_MODE_ACCOUNT_CODE = 1;
  // 遊客體驗
  public static final int LOGIN_MODE_ACCOUNT_GUEST = 2;
  // 免密碼登入
  public static final int LOGIN_MODE_ACCOUNT_NO_PWD = 3;
  // 服務賬號登入
  public static final int LOGIN_MODE_SERVICE_ACCOUNT = 4;
  // 第三方登入
  public static final int LOGIN_MODE_THIRD_PARTY = 5;
  // 一鍵登入
  public static final int LOGIN_MODE_ONE_KEY = 6;

  /**
   * Reentrant lock shared by every caller and public, so outside code can hold it across several
   * calls. Reentrancy lets isGuest and saveIsGuest call getAccount and saveAccount, which lock
   * again, without deadlocking.
   */
  public static final Lock LOCK = new ReentrantLock();
  /**
   * In-memory only and never written to preferences, so it is false again after each process
   * start; read and written under LOCK.
   */
  private static boolean overdue = false;

  /**
   * 是否已綁定交易賬號
   */
  public static boolean bindTrade(Context context) {
    boolean result = false;
    UserResItem item = getUniformUserInfo(context);
    if (item != null) {
      // getBindTrade is a nullable Boolean. A missing user record and a null flag both leave the
      // result false instead of failing on unboxing.
      if (item != null && null != item.getBindTrade()) {
        result = item.getBindTrade();
      }

    }
    return result;
  }


  /**
   * Reverses encrypt: base64-decodes the stored text, then AES-decrypts it with the derived key
   * and IV and trims the result. Empty or null input comes back unchanged, and any exception
   * yields an empty string, which callers treat as no stored value.
   */
  private static String decrypt(final Context context, final String result) {
    if (TextUtils.isEmpty(result)) {
      return result;
    }
    try {
      final String mResult = EncryptUtil.base64ToString(result);
      final Pair keyIv = deriveKeys(context);
      String oriResult = EncryptUtil.decryptByAes(mResult,
              (String) keyIv.first, (String) keyIv.second);
      // encrypt base64-encodes the plain text itself when AES returns null, so the decoded text is
      // returned as-is to read such values back.
      if (oriResult == null) {
        return mResult;
      } else {
        return oriResult.trim();
      }
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * 根据随机因子裏截取key,iv
   * 
   * @return Pair<String,String> 1.key 2.iv
   */
  private static Pair deriveKeys(Context context) {
    // The factor is stored base64-encoded under sp_data/random_string2 and made on first use.
    // Every later call decodes the same value, so all encrypted entries depend on it; values
    // written before it is cleared cannot be decrypted with a new factor.
    String randomFactor = PreferencesUtils.getString(context,
            "sp_data",
            "random_string2", "");
    if (TextUtils.isEmpty(randomFactor)) {
      // The new factor is used in plain form while its base64 form is saved, matching what the
      // else branch decodes on later calls.
      randomFactor = StringUtils.getRandomStringLength64();
      PreferencesUtils.putString(context, "sp_data",
              "random_string2",
              EncryptUtil.stringToBase64(randomFactor));
    } else {
      randomFactor = EncryptUtil.base64ToString(randomFactor);
    }
    // The key is characters 3 to 18 and the IV characters 30 to 45, 16 each, so the factor must
    // hold at least 46 characters or substring throws. For a 64-character factor, characters 19 to
    // 29 and 46 to 63 are unused.
    String key = randomFactor.substring(3, 19);
    String iv = randomFactor.substring(30, 46);
    return new Pair<String, String>(key, iv);
  }

  /**
   * Produces base64(AES(text)); if AES yields null, the plain text is base64-encoded instead.
   * Empty input passes through, and an exception returns an empty string, so a failed encryption
   * stores an empty value.
   */
  private static String encrypt(Context context, final String result) {
    if (TextUtils.isEmpty(result)) {
      return result;
    }
    try {
      final Pair keyIv = deriveKeys(context);
      String oriResult = EncryptUtil.encryptByAes(result,
              (String) keyIv.first, (String) keyIv.second);
      if (oriResult == null) {
        oriResult = result;
      }
      return EncryptUtil.stringToBase64(oriResult);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * @return 獲取賬號
   */
  public static String getAccount(Context context) {
    try {
      LOCK.lock();
      String result = PreferencesUtils.getString(context,
              "account_data", "user_account");
      // saveAccount stores the account encrypted, so a non-empty value is decrypted here; a
      // decryption failure comes back as an empty string.
      if (!TextUtils.isEmpty(result)) {
        result = decrypt(context, result);
      }
      return result;
    } catch (Exception e) {
      return "";
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * 自动登入状态
   */
  public static boolean getAutoLoginStatus(Context context) {
    try {
      LOCK.lock();
      // Defaults to true when the switch was never saved.
      return PreferencesUtils.getBoolean(context,
              "account_data",
              "auto_login_switch", true);
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * 獲取 指纹验证模式
   */
  public static int getBiometricType(Context context, String account) {
    try {
      LOCK.lock();
      // The account string names the preferences store itself, so each trading account keeps its
      // own biometric type; 0 when none was saved.
      return PreferencesUtils.getInt(context,
              account,
              "trade_biometric_type", 0);
    } finally {
      LOCK.unlock();
    }
  }

  public static int getCustomerId() {
    // Uses the application context from SimpleApplication, for callers that have no Context.
    return getCustomerId(SimpleApplication.getApp());
  }

  public static int getCustomerId(Context context) {
    try {
      LOCK.lock();
      return PreferencesUtils.getInt(context,
              "account_data", "customer_id");
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * @return 登入保持時間
   */
  public static int getKeepAliveTime(Context context) {
    try {
      LOCK.lock();
      // Defaults to 60 when nothing has been saved.
      return PreferencesUtils.getInt(context,
              "account_data",
              "login_keep_alive", 60);
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * @return 獲取歷史登入賬號
   * @param type 歷史登入類型
   */
  @SuppressWarnings("unchecked")
  public static List<UserLoginItem> getLoginAccountList(Context context,
          int type) {
    String key = "history_login_account";
    // Type 0 reads mobile numbers, 2 trading accounts, and any other value the general account
    // history. saveLoginAccountList uses the same mapping, so both must change together.
    if (type == 0) {
      key = "history_login_mobile";
    } else if (type == 2) {
      key = "history_trade_account";
    }
    try {
      String jsonSpData = PreferencesUtils.getString(context,
              "login_history", key);
      if (!TextUtils.isEmpty(jsonSpData)) {
        jsonSpData = decrypt(context, jsonSpData);
      }
      List<UserLoginItem> list = JsonUtil.jsonToBeanList(jsonSpData,
              new TypeToken<List<UserLoginItem>>() {}.getType());
      // Missing data or a null parse result gives an empty list, and any exception also yields a
      // new empty list, so callers never receive null.
      if (null == list) {
        list = new ArrayList<UserLoginItem>(0);
      }
      return list;
    } catch (Exception e) {
      return new ArrayList<UserLoginItem>(0);
    }
  }

  /**
   * @return 獲取登入模式
   */
  public static int getLoginMode(Context context) {
    try {
      LOCK.lock();
      // Defaults to LOGIN_MODE_ONE_KEY (6) when no mode was saved.
      return PreferencesUtils.getInt(context,
              "account_data",
              "user_login_mode", LOGIN_MODE_ONE_KEY);
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * @return 已登入時返回賬號，否則返回 null
   */

  public static String getNewAccount(Context context) {
    String act = null;
    // isLogin is false for the guest account, so guests get null rather than the guest account
    // string.
    if (isLogin(context)) {
      act = getAccount(context);
    }
    return act;
  }

  /**
   * @return 開戶信息
   */
  public static OpenAccInfoItem getOpenAccountInfo(Context context) {
    try {
      String openAccStr = PreferencesUtils.getString(context,
              "account_data",
              "user_open_acc_info");
      // Nothing stored means no opened account; hasOpenAccountInfo relies on this null, and
      // putOpenAccountInfo(null) stores the empty string that leads here.
      if (TextUtils.isEmpty(openAccStr)) {
        return null;
      }
      openAccStr = decrypt(context, openAccStr);
      OpenAccInfoItem openAccInfoItem = JsonUtil.jsonToBean(openAccStr,
              OpenAccInfoItem.class);
      return openAccInfoItem;
    } catch (Exception e) {
      return null;
    }
  }

  public static boolean getPrivacyStatus(Context context) {
    return PreferencesUtils.getBoolean(context,
            "account_data",
            "is_privacy_show");
  }

  public static ReadBannerItem getReadBanner(Context context, String account) {
    // The account string itself is the key inside account_data, and the value is plain JSON
    // without encryption, matching what putReadBanner writes.
    return JsonUtil.jsonToBean(PreferencesUtils.getString(context,
            "account_data", account),
            ReadBannerItem.class);
  }

  public static String getSessionCode() {
    // Returns the uniform token, not the session_code entry that saveSessionCode writes; only the
    // deprecated overload reads that entry.
    return getUniformToken(SimpleApplication.getApp());
  }

  /**
   * @see AccountUtil#getSessionCode()
   * */
  @Deprecated
  public static String getSessionCode(Context context) {
    try {
      LOCK.lock();
      String result = PreferencesUtils.getString(context,
              "account_data",
              "session_code");
      if (!TextUtils.isEmpty(result)) {
        result = decrypt(context, result);
      }
      return result;
    } catch (Exception e) {
      return "";
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * @return 第三方登入类型
   */
  public static int getThirdPartyType(Context context) {
    try {
      LOCK.lock();
      return PreferencesUtils.getInt(context,
              "account_data",
              "third_party_login_type", 0);
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * @return 返回统一登入TOKEN
   */
  public static String getUniformToken(Context context) {
    try {
      LOCK.lock();
      String result = PreferencesUtils.getString(context,
              "account_data",
              "uniform_user_token", "");
      // The default "" skips decryption, so an unset token returns an empty string.
      if (!TextUtils.isEmpty(result)) {
        result = decrypt(context, result);
      }
      return result;
    } catch (Exception e) {
      return "";
    } finally {
      LOCK.unlock();
    }
  }

  public static UserResItem getUniformUserInfo(Context context) {
    try {
      String userInfoStr = PreferencesUtils.getString(context,
              "account_data", 
              "user_info_uniform");
      // Nothing stored returns null, and a parse or decryption exception also returns null, which
      // bindTrade reads as not bound.
      if (TextUtils.isEmpty(userInfoStr)) return null;
      userInfoStr = decrypt(context, userInfoStr);
      UserResItem userInfo = JsonUtil.jsonToBean(userInfoStr,
              UserResItem.class);
      return userInfo;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * @return true:有开户记录，false:未开户
   */
  public static boolean hasOpenAccountInfo(Context context) {
    return getOpenAccountInfo(context) != null;
  }

  /**
   * @return 是否是第一次运行
   */
  public static boolean isFirstRunning(Context context) {
    return PreferencesUtils.getBoolean(context,
            "sp_data",
            "isFirstRun", true);
  }

  /**
   * @return true:客户端体验用户，false:正式用户
   */
  public static boolean isGuest(Context context) {
    try {
      LOCK.lock();
      String account = getAccount(context);
      // A null account counts as a guest; otherwise guest status is exact equality with the
      // configured guest account that saveIsGuest writes.
      return account == null ? true : APIConfig.getGuestAccount().equals(
              account);
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * 验证香港手机号
   */
  public static boolean isHKPhoneLegal(final String phoneNumber) {
    try {
      // Accepts exactly 8 digits starting with 5, 6, 8 or 9, with no country code or spaces:
      // "91234567" matches, while "71234567" and "85291234567" do not. A null number throws from
      // matcher, which is not caught.
      Pattern pattern = Pattern.compile("^(5|6|8|9)\\d{7}$");
      Matcher matcher = pattern.matcher(phoneNumber);
      return matcher.matches();
    } catch (PatternSyntaxException e) {
      return false;
    }
  }

  /**
   * @return 是否登陆了
   */
  public static boolean isLogin(Context context) {
    return !isGuest(context);
  }

  public static boolean isOverdue() {
    try {
      LOCK.lock();
      return overdue;
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * 验证新加坡手机号
   */
  public static boolean isSGPhoneLegal(final String phoneNumber) {
    try {
      // Accepts exactly 8 digits starting with 8 or 9: "81234567" matches, "61234567" does not.
      Pattern pattern = Pattern.compile("^(8|9)\\d{7}$");
      Matcher matcher = pattern.matcher(phoneNumber);
      return matcher.matches();
    } catch (PatternSyntaxException e) {
      return false;
    }
  }

  public static void putOpenAccountInfo(Context context,
          OpenAccInfoItem openAccInfoItem) {
    try {
      // A null item becomes an empty string, stored unencrypted, which getOpenAccountInfo reads
      // back as null.
      String openAccStr = openAccInfoItem != null ? JsonUtil
              .beanToJson(openAccInfoItem) : "";
      
      if (!TextUtils.isEmpty(openAccStr)) {
        openAccStr = encrypt(context, openAccStr);
      }
      PreferencesUtils.putString(context,
              "account_data",
              "user_open_acc_info", openAccStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void putReadBanner(Context context, String account,
          ReadBannerItem item) {
    PreferencesUtils.putString(context,
            "account_data",
            account,
            JsonUtil.beanToJson(item));
  }

  public static void putUniformUserInfo(Context context, UserResItem info) {
    try {
      // A null info reaches putString as null; only a non-empty JSON string is encrypted before it
      // is stored.
      String userInfoStr = (info == null) ? null : JsonUtil.beanToJson(info);
      
      if ( !TextUtils.isEmpty(userInfoStr) ) {
        userInfoStr = encrypt(context, userInfoStr);
      }
      PreferencesUtils.putString(context,
              "account_data",
              "user_info_uniform", userInfoStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void saveAccount(Context context, String account) {
    try {
      LOCK.lock();
      PreferencesUtils.putString(context,
              "account_data",
              "user_account", TextUtils.isEmpty(account) ? account
                      : encrypt(context, account));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * 保存自动登入状态
   */
  public static void saveAutologin(Context context, boolean isAutoLogin) {
    try {
      LOCK.lock();
      PreferencesUtils.putBoolean(context,
              "account_data",
              "auto_login_switch", isAutoLogin);
    } finally {
      LOCK.unlock();
    }
  }

  /**
   * @param account 交易账号
   */
  public static void saveBiometricType(Context context, String account,
          int biometricType) {

    try {
      LOCK.lock();
      // Writes to the preferences store named after the account, the same store getBiometricType
      // reads.
      PreferencesUtils.putInt(context,account ,
              "trade_biometric_type", biometricType);
    } finally {
      LOCK.unlock();
    }
  }

  public static void saveFirstRunning(Context context, boolean isFirstRun) {
    PreferencesUtils.putBoolean(context,
            "sp_data",
            "isFirstRun", isFirstRun);
  }

  public static void saveIsGuest(Context context, boolean isGuest) {
    try {
      LOCK.lock();
      // Only the guest case writes anything. false leaves the stored account untouched, so a real
      // account must be saved separately with saveAccount.
      if (isGuest) {
        saveAccount(context, APIConfig.getGuestAccount());
      }
    } finally {
      LOCK.unlock();
    }
  }

  public static void saveKeepAliveTime(Context context, int keepAliveTime) {
    try {
      LOCK.lock();
      PreferencesUtils.putInt(context,
              "account_data",
              "login_keep_alive", keepAliveTime);
    } finally {
      LOCK.unlock();
    }
  }

  public static void saveLoginAccountList(Context context,
          List<UserLoginItem> list, int type) {
    try {
      // An empty JSON string is stored as-is instead of being encrypted, and the key follows the
      // same type mapping as getLoginAccountList.
      String jsonSpData = JsonUtil.bean2JsonArray(list);
      String key = "history_login_account";
      if (type == 0) {
        key = "history_login_mobile";
      } else if (type == 2) {
        key = "history_trade_account";
      }
      if (!TextUtils.isEmpty(jsonSpData)) {
        jsonSpData = encrypt(context, jsonSpData);
      }
      PreferencesUtils.putString(context,
              "login_history",
              key, jsonSpData);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void saveLoginMode(Context context, int mode) {
    // Runs before the mode is stored and outside this method's lock. Choosing
    // LOGIN_MODE_ACCOUNT_GUEST overwrites the saved account with the guest account, which makes
    // isGuest true.
    saveIsGuest(context, mode == LOGIN_MODE_ACCOUNT_GUEST);
    try {
      LOCK.lock();
      PreferencesUtils.putInt(context,
              "account_data",
              "user_login_mode", mode);
    } finally {
      LOCK.unlock();
    }
  }

  public static void savePassword(Context context, String pwd) {
    try {
      LOCK.lock();
      // Stored encrypted under user_pwd; no method in this class reads it back.
      PreferencesUtils.putString(context,
              "account_data",
              "user_pwd",
              TextUtils.isEmpty(pwd) ? pwd : encrypt(context, pwd));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      LOCK.unlock();
    }
  }

  public static void savePrivacyStatus(Context context, boolean isPrivacyShow) {
    PreferencesUtils.putBoolean(context,
            "account_data",
            "is_privacy_show",
           isPrivacyShow);
  }

  public static void saveSessionCode(Context context, String code) {
    try {
      LOCK.lock();
      // Stored encrypted under session_code; only the deprecated getSessionCode(Context) reads it.
      PreferencesUtils.putString(context,
              "account_data",
              "session_code",
              TextUtils.isEmpty(code) ? code : encrypt(context, code));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      LOCK.unlock();
    }
  }

  public static void saveThirdPartyType(Context context, int type) {
    try {
      LOCK.lock();
      PreferencesUtils.putInt(context,
              "account_data",
              "third_party_login_type", type);
    } finally {
      LOCK.unlock();
    }
  }

  public static void saveUniformToken(Context context, String token) {
    try {
      LOCK.lock();
      // Empty tokens are stored unencrypted, and getUniformToken decrypts only non-empty values,
      // so both round-trip.
      PreferencesUtils.putString(context,
              "account_data",
              "uniform_user_token", 
              TextUtils.isEmpty(token) ? token : encrypt(context, token));
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      LOCK.unlock();
    }
  }

  public static void setOverdue(boolean _overdue) {
    try {
      LOCK.lock();
      // Sets the in-memory flag that isOverdue returns, under the same lock.
      overdue = _overdue;
    } finally {
      LOCK.unlock();
    }
  }
}
