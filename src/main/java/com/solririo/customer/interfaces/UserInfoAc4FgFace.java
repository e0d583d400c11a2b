/*
 * Carries user-info edits to its implementer: a gender toggle, a view position, email credentials
 * with a type, and typed string data.
 */
package com.solririo.customer.interfaces;

public interface UserInfoAc4FgFace {
    void gender(boolean isSelect);

    void changeView(int position);

    /**
     * 索要邮箱关联的数据
     *
     * @param  email
     */
    void email(String email, String password, int type);

    /**
     * 发生点击事件后要实现的操作
     */
    void getFragmentData(int type, String data);
}
