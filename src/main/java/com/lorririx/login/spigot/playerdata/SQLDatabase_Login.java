/*
 * Wraps a player's row in the security_login table, keyed by the UUID as a string. The constructor
 * looks the row up and, when none exists, inserts one with the current IP and a JSON dados column
 * holding nick, regdate set to now and lastlogin set to 0. getString then reads any column of that
 * row.
 */
package com.lorririx.login.spigot.playerdata;

import com.lorririx.login.spigot.Main;
import com.lorririx.login.spigot.json.JSONObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;

public class SQLDatabase_Login {
    private final Player player;

    public SQLDatabase_Login(Player player) {
        this.player = player;
        // The insert depends on getString returning null, which also happens after an
        // SQLException, so a failed lookup also leads to an insert attempt.
        if (getString("uuid") == null) {
            JSONObject dados = new JSONObject();
            dados.put("nick", player.getName());
            dados.put("regdate", System.currentTimeMillis());
            dados.put("lastlogin", 0L);
            Main.getStorage().execute("INSERT INTO security_login (uuid, ip, dados) VALUES (?, ?, ?)", false,
                    player.getUniqueId().toString(), player.getAddress().getAddress().getHostAddress(), dados.toString());
        }
    }

    public String getString(String coluna) {
        try (PreparedStatement statement = Main.getStorage().getConnection().prepareStatement("SELECT * FROM security_login WHERE uuid = ?")) {
            statement.setString(1, player.getUniqueId().toString());
            ResultSet resultado = statement.executeQuery();
            // Reads only the first matching row, and no row gives null; the ResultSet closes with
            // its statement.
            return resultado.next() ? resultado.getString(coluna) : null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
