/*
 * User record that is parsed from JSON and also mapped by the kjframe database annotations to
 * table t_user, with id as the primary key. create copies the snake_case keys by hand with
 * optString, optInt or optLong into the fields of the same name. As a result, missing keys become
 * an empty string or 0 rather than null.
 */
package com.belromex.data;

import org.json.JSONObject;
import org.kymjs.kjframe.data.Entity;
import org.kymjs.kjframe.db.annotations.Id;
import org.kymjs.kjframe.db.annotations.Table;

@Table(name = "t_user")
public class UserInfo extends Entity implements Entity.Builder<UserInfo> {

    /**
     * With autoIncrement set to false, the key is not generated; the id parsed from JSON is the
     * value stored.
     */
    @Id(autoIncrement = false)
    public Long id;
    public Long account_id;
    public int sex;
    public String birth_day;
    public String real_name;
    public int type;
    public String head_img;
    public String token_pc;
    public int level;
    public String default_consignee;
    public String phone;
    public int role_mark;
    public Long flag;
    public int status;
    public String updated_at;
    public String created_at;
    public int experience;
    public Long parent_id;
    public String nick_name;
    public String mobile;
    public String email;
    public String wechat;
    public String password;
    public String token_app;
    public int error_count;
    public int inviter_id;
    public String invitation_code;
    public int source_type;
    public String salt;
    
    private static UserInfo userInfo;

    /**
     * Shared builder instance; create never reads its fields and always returns a new UserInfo.
     */
    public static Entity.Builder<UserInfo> getInfo() {
        if(userInfo==null){
            userInfo=new UserInfo();
        }
        return userInfo;
    }

    @Override
    public UserInfo create(JSONObject json) {
        UserInfo user = new UserInfo();
        // optLong returns a primitive that is boxed into the Long fields, so id, account_id, flag
        // and parent_id hold 0 rather than null when their key is absent. For example, JSON with
        // no id gives a record whose table key is 0.
        user.id=json.optLong("id");
        user.account_id=json.optLong("account_id");
        user.sex=json.optInt("sex");
        user.birth_day=json.optString("birth_day");
        user.real_name=json.optString("real_name");
        user.type=json.optInt("type");
        user.head_img=json.optString("head_img");
        user.level=json.optInt("level");
        user.default_consignee=json.optString("default_consignee");
        user.phone=json.optString("phone");
        user.role_mark=json.optInt("role_mark");
        user.flag=json.optLong("flag");
        user.status=json.optInt("status");
        user.updated_at=json.optString("updated_at");
        user.created_at=json.optString("created_at");
        user.experience=json.optInt("experience");
        user.parent_id=json.optLong("parent_id");
        user.nick_name=json.optString("nick_name");
        user.mobile=json.optString("mobile");
        user.email=json.optString("email");
        user.wechat=json.optString("wechat");
        user.password=json.optString("password");
        user.token_app=json.optString("token_app");
        user.error_count=json.optInt("error_count");
        user.inviter_id=json.optInt("inviter_id");
        user.invitation_code=json.optString("invitation_code");
        user.source_type=json.optInt("source_type");
        user.salt=json.optString("salt");
        return user;
    }
}
