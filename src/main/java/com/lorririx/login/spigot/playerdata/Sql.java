/*
 * Declares connection access, parameterised statement execution and the per-address account check.
 */
package com.lorririx.login.spigot.playerdata;

import java.sql.Connection;

public interface Sql {
    Connection getConnection();

    void execute(String query, boolean async, Object... objects);

    boolean checkIp(String ip, String uuid);
}
