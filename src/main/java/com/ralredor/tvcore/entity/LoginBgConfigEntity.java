package com.ralredor.tvcore.entity;

import androidx.annotation.Keep;

/**
 * The login screens' background picture as the login background config gives it.
 */
@Keep
public class LoginBgConfigEntity {
    public String loginBg;
}
