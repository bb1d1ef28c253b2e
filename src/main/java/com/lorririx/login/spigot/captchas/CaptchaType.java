/*
 * Captcha kinds. The commands re-send a pending CABECAS captcha instead of running.
 */
package com.lorririx.login.spigot.captchas;

public enum CaptchaType {
    CABECAS,
    MAPA
}
