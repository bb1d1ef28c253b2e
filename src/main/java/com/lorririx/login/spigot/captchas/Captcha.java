/*
 * Contract for a captcha: show it to the player, report its type, supply its expected answer.
 */
package com.lorririx.login.spigot.captchas;

public interface Captcha {
    void send();

    CaptchaType getType();

    String getAnswer();
}
