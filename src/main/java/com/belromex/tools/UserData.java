/*
 * Keeps the signed-in account as Gson JSON under ACCOUNT_INFO, and updates the JPush alias and
 * tags. Saving or clearing the account both set the alias to an empty string; only the stored text
 * differs. getAccountInfo never returns null: when nothing is stored or parsing yields null, it
 * returns a fresh AccountInfo.
 */
package com.belromex.tools;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.belromex.data.AccountInfo;

import java.util.Set;

import org.kymjs.kjframe.app.MyApplication;

public class UserData {

    // 用户账号信息
    public static void setAccountInfo(AccountInfo bean) {
        Gson gson = new Gson();
        if (bean != null) {
            String account = gson.toJson(bean);
            // The alias is reset to an empty string even when an account is saved, and the
            // callback only logs the result code.
            JPushInterface.setAlias(MyApplication.gainContext(), "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.e("Tag2222", i + "");
                }
            });
            YTXStorage.setStringValue("ACCOUNT_INFO", account);
        } else {
            JPushInterface.setAlias(MyApplication.gainContext(), "", new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.e("Tag2222", i + "");
                }
            });
            // Clearing stores an empty string, which getAccountInfo treats the same as a missing
            // value.
            YTXStorage.setStringValue("ACCOUNT_INFO", "");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setTags(ArraySet<String> tags){
        Set<String>  set=tags;
        if(set==null){
            // A null tag set becomes an empty set, so the call to JPush always receives a set.
            set=new ArraySet<>();
        }
        JPushInterface.setTags(MyApplication.gainContext(), set, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.e("Tag2222", i + "");
            }
        });
    }
    public static AccountInfo getAccountInfo() {
        String account = YTXStorage.getStringValue("ACCOUNT_INFO", null);
        Gson gson = new Gson();
        AccountInfo info = new AccountInfo();
        if (!TextUtils.isEmpty(account)) {
            // A malformed stored string makes Gson throw instead of falling back to the empty
            // account.
            info = gson.fromJson(account, AccountInfo.class);
        }
        if (info == null) {
            info = new AccountInfo();
        }
        return info;
    }
}
