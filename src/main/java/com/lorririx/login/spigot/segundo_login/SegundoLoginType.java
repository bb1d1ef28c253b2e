/*
 * LoginStaffCommand sends every type other than DISCORD, NENHUM included, down the email path.
 */
package com.lorririx.login.spigot.segundo_login;

public enum SegundoLoginType {
    DISCORD,
    EMAIL,
    NENHUM
}
