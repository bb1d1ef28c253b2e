/*
 * Loads the plugin's settings from its YAML config file into one static map keyed by config path,
 * which other code reads through getDados. When the class loads, a static block fills an array of
 * small integers and then a string table indexed through that array; most table entries are plain
 * path literals and the rest come from three private decode helpers. setupConfig builds and
 * reloads the config object held by Main and copies every setting into the map, with fallback
 * colors for six color paths and a text replacement on most message strings. setupConfig must run
 * before getDados returns anything useful.
 */
package com.lorririx.login.spigot.utils;

import com.lorririx.login.spigot.Main;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds all state in static fields, so there is one shared set of settings per loaded class and no
 * instances are needed.
 */
public class ConfigManager {

	/**
	 * Plain HashMap shared by setupConfig (writer) and getDados (reader); values are Strings,
	 * string lists or boxed numbers and booleans depending on which getter filled them, so readers
	 * must cast to the type the matching put used.
	 */
	private static Map<String, Object> dados = new HashMap<String, Object>();
	/**
	 * Slot numbers into stringTable plus a few values the decode helpers use directly; entries 0
	 * to 334 pick table slots and entry 335 sizes the table.
	 */
	private static int[] constantIndices;
	/**
	 * Path literals, default colors and replacement pairs; each slot is reached only through
	 * constantIndices, never by a literal index.
	 */
	private static String[] stringTable;

	static {
		// Must run first: initStrings sizes and indexes the table through constantIndices, and the
		// decode helpers it calls read constantIndices too, so swapping these two calls leaves the
		// array null and class loading fails.
		initIndices();
		initStrings();
	}

	/**
	 * Rebuilds every setting from disk; a second call overwrites existing keys with fresh values
	 * but never removes a key, so a key dropped from the list below keeps its old value.
	 */
	public static void setupConfig() {
		// The table slot behind entry 0 holds the file name, so the config object wraps that file
		// for the plugin instance Main returns.
		Main.setConfigMain(
				new ConfigMain(Main.getInstance(), stringTable[constantIndices[0]]));
		// Saving the default file before reloading means a first start without a config file still
		// reads the bundled defaults instead of an empty configuration.
		Main.getConfigMain().saveDefaultConfig();
		// Reload after the save so the reads below see the file as it is now on disk, including
		// any edits made since the last load.
		Main.getConfigMain().reloadConfig();
		// The key slot and the path slots below all hold the same literal, so the map key matches
		// the config path exactly.
		String linkedColorKey = stringTable[constantIndices[1]];
		String linkedColor;
		// Only the six color settings are checked with contains; when the path is absent the
		// hard-coded color from the fourth slot of the group is stored instead, so for example a
		// missing vinculado color yields the map value "#2ECC71".
		if (Main.getConfigMain().contains(stringTable[constantIndices[2]])) {
			linkedColor = Main.getConfigMain().getString(stringTable[constantIndices[3]]);
		} else {
			// Fallback used only when the path is absent; a present but empty value is still taken
			// from the file.
			linkedColor = stringTable[constantIndices[4]];
		}
		dados.put(linkedColorKey, linkedColor);
		// Same contains-then-default pattern for the codigo color, falling back to "#3498DB".
		String codeColorKey = stringTable[constantIndices[5]];
		String codeColor;
		if (Main.getConfigMain().contains(stringTable[constantIndices[6]])) {
			codeColor = Main.getConfigMain().getString(stringTable[constantIndices[7]]);
		} else {
			codeColor = stringTable[constantIndices[8]];
		}
		dados.put(codeColorKey, codeColor);
		// Same pattern for the aprovar-login color, falling back to "#F1C40F".
		String approveLoginColorKey = stringTable[constantIndices[9]];
		String approveLoginColor;
		if (Main.getConfigMain().contains(stringTable[constantIndices[10]])) {
			approveLoginColor = Main.getConfigMain().getString(stringTable[constantIndices[11]]);
		} else {
			approveLoginColor = stringTable[constantIndices[12]];
		}
		dados.put(approveLoginColorKey, approveLoginColor);
		// Same pattern for the login-aprovado color; its fallback "#2ECC71" equals the vinculado
		// fallback, so the two look alike unless the file sets them.
		String loginApprovedColorKey = stringTable[constantIndices[13]];
		String loginApprovedColor;
		if (Main.getConfigMain().contains(stringTable[constantIndices[14]])) {
			loginApprovedColor = Main.getConfigMain().getString(stringTable[constantIndices[15]]);
		} else {
			loginApprovedColor = stringTable[constantIndices[16]];
		}
		dados.put(loginApprovedColorKey, loginApprovedColor);
		// Same pattern for the login-negado color, falling back to "#E74C3C".
		String loginDeniedColorKey = stringTable[constantIndices[17]];
		String loginDeniedColor;
		if (Main.getConfigMain().contains(stringTable[constantIndices[18]])) {
			loginDeniedColor = Main.getConfigMain().getString(stringTable[constantIndices[19]]);
		} else {
			loginDeniedColor = stringTable[constantIndices[20]];
		}
		dados.put(loginDeniedColorKey, loginDeniedColor);
		// Same pattern for the recuperar-senha color, falling back to "#9B59B6"; this is the last
		// setting read with a contains guard, and everything below takes the raw getter result.
		String recoverPasswordColorKey = stringTable[constantIndices[21]];
		String recoverPasswordColor;
		if (Main.getConfigMain().contains(stringTable[constantIndices[22]])) {
			recoverPasswordColor = Main.getConfigMain().getString(stringTable[constantIndices[23]]);
		} else {
			recoverPasswordColor = stringTable[constantIndices[24]];
		}
		dados.put(recoverPasswordColorKey, recoverPasswordColor);
		// From here on each put reads the path in the odd-numbered slot's partner and stores the
		// result under the identical literal; Discord.ativado is read with getBoolean, so readers
		// should cast its value to Boolean.
		dados.put(stringTable[constantIndices[25]],
				Main.getConfigMain().getBoolean(stringTable[constantIndices[26]]));
		// Discord.token is kept as the text getString returns, with no trimming or replacement.
		dados.put(stringTable[constantIndices[27]],
				Main.getConfigMain().getString(stringTable[constantIndices[28]]));
		// Discord.atividade is stored as returned by getString.
		dados.put(stringTable[constantIndices[29]],
				Main.getConfigMain().getString(stringTable[constantIndices[30]]));
		// Discord.servidor-id is read as text, not as a number, so readers parse it themselves if
		// they need a numeric id.
		dados.put(stringTable[constantIndices[31]],
				Main.getConfigMain().getString(stringTable[constantIndices[32]]));
		// Discord.convite is stored as text exactly as configured.
		dados.put(stringTable[constantIndices[33]],
				Main.getConfigMain().getString(stringTable[constantIndices[34]]));
		// Login-staff.ativado is read with getBoolean; readers cast the value to Boolean.
		dados.put(stringTable[constantIndices[35]],
				Main.getConfigMain().getBoolean(stringTable[constantIndices[36]]));
		// Login-staff.permissao is kept as text for later permission checks by callers.
		dados.put(stringTable[constantIndices[37]],
				Main.getConfigMain().getString(stringTable[constantIndices[38]]));
		// Captcha.tipo is read with getInt, so the stored value is an Integer rather than a name.
		dados.put(stringTable[constantIndices[39]],
				Main.getConfigMain().getInt(stringTable[constantIndices[40]]));
		// Captcha.mapas is read with getInt and stored as an Integer.
		dados.put(stringTable[constantIndices[41]],
				Main.getConfigMain().getInt(stringTable[constantIndices[42]]));
		// Captcha.tamanho-resposta is read with getInt and stored as an Integer.
		dados.put(stringTable[constantIndices[43]],
				Main.getConfigMain().getInt(stringTable[constantIndices[44]]));
		// Captcha.somente-novos is read with getBoolean and stored as a Boolean.
		dados.put(stringTable[constantIndices[45]],
				Main.getConfigMain().getBoolean(stringTable[constantIndices[46]]));
		// Sessao.ativada is read with getBoolean; the duration and unit below are stored
		// regardless of this flag.
		dados.put(stringTable[constantIndices[47]],
				Main.getConfigMain().getBoolean(stringTable[constantIndices[48]]));
		// Sessao.tempo is an integer count whose meaning depends on Sessao.unidade, which is
		// stored separately as text.
		dados.put(stringTable[constantIndices[49]],
				Main.getConfigMain().getInt(stringTable[constantIndices[50]]));
		// Sessao.unidade stays text; combining it with Sessao.tempo is left to whoever reads the
		// map.
		dados.put(stringTable[constantIndices[51]],
				Main.getConfigMain().getString(stringTable[constantIndices[52]]));
		// Login.tentativas is read with getInt and stored as an Integer.
		dados.put(stringTable[constantIndices[53]],
				Main.getConfigMain().getInt(stringTable[constantIndices[54]]));
		// Recuperar-senha.tentativas is read with getInt, separate from the login attempt count
		// above.
		dados.put(stringTable[constantIndices[55]],
				Main.getConfigMain().getInt(stringTable[constantIndices[56]]));
		// Enviar-servidor.ativado is read with getBoolean; the server list and delay below are
		// read either way.
		dados.put(stringTable[constantIndices[57]],
				Main.getConfigMain().getBoolean(stringTable[constantIndices[58]]));
		// Enviar-servidor.servidores is read with getStringList, so readers cast the value to a
		// List of String.
		dados.put(stringTable[constantIndices[59]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[60]]));
		// Enviar-servidor.atraso is the only setting read with getDouble, so its value must be
		// cast to Double, not Integer.
		dados.put(stringTable[constantIndices[61]],
				Main.getConfigMain().getDouble(stringTable[constantIndices[62]]));
		// Email.ativado is read with getBoolean; the mail settings below are stored whether or not
		// it is set.
		dados.put(stringTable[constantIndices[63]],
				Main.getConfigMain().getBoolean(stringTable[constantIndices[64]]));
		// Email.remetente is kept as configured text.
		dados.put(stringTable[constantIndices[65]],
				Main.getConfigMain().getString(stringTable[constantIndices[66]]));
		// Email.senha is stored as plain text in the shared map, like every other string here.
		dados.put(stringTable[constantIndices[67]],
				Main.getConfigMain().getString(stringTable[constantIndices[68]]));
		// Email.host is kept as configured text.
		dados.put(stringTable[constantIndices[69]],
				Main.getConfigMain().getString(stringTable[constantIndices[70]]));
		// Email.porta is read with getString, so the port arrives as text and readers convert it
		// if they need a number.
		dados.put(stringTable[constantIndices[71]],
				Main.getConfigMain().getString(stringTable[constantIndices[72]]));
		// Max-contas-por-ip is read with getInt and stored as an Integer.
		dados.put(stringTable[constantIndices[73]],
				Main.getConfigMain().getInt(stringTable[constantIndices[74]]));
		// BungeeGuard.ativado is read with getBoolean and stored as a Boolean.
		dados.put(stringTable[constantIndices[75]],
				Main.getConfigMain().getBoolean(stringTable[constantIndices[76]]));
		// BungeeGuard.tokens is read with getStringList and stored as a List of String.
		dados.put(stringTable[constantIndices[77]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[78]]));
		// First message read with a replace: the message text comes from the path slot, and
		// String.replace swaps every literal (non-regex) occurrence of the third slot's text for
		// the fourth slot's text, both filled by the decode helpers in initStrings; if either
		// helper returned null, String.replace throws NullPointerException and setupConfig stops
		// before storing any later key.
		dados.put(stringTable[constantIndices[79]],
				Main.getConfigMain().getString(stringTable[constantIndices[80]])
						.replace(stringTable[constantIndices[81]], stringTable[constantIndices[82]]));
		// Mensagens.ja-autenticado follows the same read-then-replace pattern as Mensagens.uso,
		// with its own target and replacement slots.
		dados.put(stringTable[constantIndices[83]],
				Main.getConfigMain().getString(stringTable[constantIndices[84]])
						.replace(stringTable[constantIndices[85]], stringTable[constantIndices[86]]));
		// Mensagens.bloqueado.chat uses an AES-decoded target and an XOR-decoded replacement, per
		// the assignments in initStrings.
		dados.put(stringTable[constantIndices[87]],
				Main.getConfigMain().getString(stringTable[constantIndices[88]])
						.replace(stringTable[constantIndices[89]], stringTable[constantIndices[90]]));
		// Mensagens.bloqueado.comando takes both its target and replacement from aesDecrypt.
		dados.put(stringTable[constantIndices[91]],
				Main.getConfigMain().getString(stringTable[constantIndices[92]])
						.replace(stringTable[constantIndices[93]], stringTable[constantIndices[94]]));
		// Mensagens.entrar.limite-ip takes both its target and replacement from desDecrypt.
		dados.put(stringTable[constantIndices[95]],
				Main.getConfigMain().getString(stringTable[constantIndices[96]])
						.replace(stringTable[constantIndices[97]], stringTable[constantIndices[98]]));
		// Mensagens.sessao.autenticado takes both its target and replacement from xorDecode.
		dados.put(stringTable[constantIndices[99]],
				Main.getConfigMain().getString(stringTable[constantIndices[100]])
						.replace(stringTable[constantIndices[101]], stringTable[constantIndices[102]]));
		// Mensagens.senha.curta: the stored text is the configured message after the replacement,
		// so readers never see the raw target text.
		dados.put(stringTable[constantIndices[103]],
				Main.getConfigMain().getString(stringTable[constantIndices[104]])
						.replace(stringTable[constantIndices[105]], stringTable[constantIndices[106]]));
		// Mensagens.senha.longa follows the same replace pattern with its own slot pair.
		dados.put(stringTable[constantIndices[107]],
				Main.getConfigMain().getString(stringTable[constantIndices[108]])
						.replace(stringTable[constantIndices[109]], stringTable[constantIndices[110]]));
		// Mensagens.senha.igual-nick follows the same replace pattern.
		dados.put(stringTable[constantIndices[111]],
				Main.getConfigMain().getString(stringTable[constantIndices[112]])
						.replace(stringTable[constantIndices[113]], stringTable[constantIndices[114]]));
		// Mensagens.senha.diferentes follows the same replace pattern, both slots filled by
		// aesDecrypt.
		dados.put(stringTable[constantIndices[115]],
				Main.getConfigMain().getString(stringTable[constantIndices[116]])
						.replace(stringTable[constantIndices[117]], stringTable[constantIndices[118]]));
		// Mensagens.registro.ja-registrado follows the same replace pattern.
		dados.put(stringTable[constantIndices[119]],
				Main.getConfigMain().getString(stringTable[constantIndices[120]])
						.replace(stringTable[constantIndices[121]], stringTable[constantIndices[122]]));
		// Mensagens.registro.sucesso follows the same replace pattern.
		dados.put(stringTable[constantIndices[123]],
				Main.getConfigMain().getString(stringTable[constantIndices[124]])
						.replace(stringTable[constantIndices[125]], stringTable[constantIndices[126]]));
		// Mensagens.login.nao-registrado follows the same replace pattern.
		dados.put(stringTable[constantIndices[127]],
				Main.getConfigMain().getString(stringTable[constantIndices[128]])
						.replace(stringTable[constantIndices[129]], stringTable[constantIndices[130]]));
		// Mensagens.login.senha-incorreta follows the same replace pattern.
		dados.put(stringTable[constantIndices[131]],
				Main.getConfigMain().getString(stringTable[constantIndices[132]])
						.replace(stringTable[constantIndices[133]], stringTable[constantIndices[134]]));
		// Mensagens.login.kick-tentativas follows the same replace pattern; the staff and
		// second-login kick messages are separate keys.
		dados.put(stringTable[constantIndices[135]],
				Main.getConfigMain().getString(stringTable[constantIndices[136]])
						.replace(stringTable[constantIndices[137]], stringTable[constantIndices[138]]));
		// Mensagens.autenticado.login follows the same replace pattern with XOR-decoded target and
		// replacement.
		dados.put(stringTable[constantIndices[139]],
				Main.getConfigMain().getString(stringTable[constantIndices[140]])
						.replace(stringTable[constantIndices[141]], stringTable[constantIndices[142]]));
		// Multi-line messages such as Mensagens.login.sem-segundo-login are read as lists and
		// stored without any replacement.
		dados.put(stringTable[constantIndices[143]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[144]]));
		// Mensagens.autenticado.confirmado follows the single-string replace pattern.
		dados.put(stringTable[constantIndices[145]],
				Main.getConfigMain().getString(stringTable[constantIndices[146]])
						.replace(stringTable[constantIndices[147]], stringTable[constantIndices[148]]));
		// Mensagens.segundo-login.erro-discord follows the replace pattern.
		dados.put(stringTable[constantIndices[149]],
				Main.getConfigMain().getString(stringTable[constantIndices[150]])
						.replace(stringTable[constantIndices[151]], stringTable[constantIndices[152]]));
		// Mensagens.segundo-login.negado follows the replace pattern.
		dados.put(stringTable[constantIndices[153]],
				Main.getConfigMain().getString(stringTable[constantIndices[154]])
						.replace(stringTable[constantIndices[155]], stringTable[constantIndices[156]]));
		// Mensagens.segundo-login.discord is a list, stored as returned with no replacement.
		dados.put(stringTable[constantIndices[157]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[158]]));
		// Mensagens.email.erro-envio follows the replace pattern.
		dados.put(stringTable[constantIndices[159]],
				Main.getConfigMain().getString(stringTable[constantIndices[160]])
						.replace(stringTable[constantIndices[161]], stringTable[constantIndices[162]]));
		// Mensagens.vincular.codigo-incorreto follows the replace pattern.
		dados.put(stringTable[constantIndices[163]],
				Main.getConfigMain().getString(stringTable[constantIndices[164]])
						.replace(stringTable[constantIndices[165]], stringTable[constantIndices[166]]));
		// Mensagens.vincular.codigo-enviado follows the replace pattern, both slots filled by
		// desDecrypt.
		dados.put(stringTable[constantIndices[167]],
				Main.getConfigMain().getString(stringTable[constantIndices[168]])
						.replace(stringTable[constantIndices[169]], stringTable[constantIndices[170]]));
		// Mensagens.segundo-login.email is a list stored as returned.
		dados.put(stringTable[constantIndices[171]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[172]]));
		// The Titulos entries are single strings that get the same replace treatment as the
		// messages.
		dados.put(stringTable[constantIndices[173]],
				Main.getConfigMain().getString(stringTable[constantIndices[174]])
						.replace(stringTable[constantIndices[175]], stringTable[constantIndices[176]]));
		// Titulos.login takes both its target and replacement from xorDecode.
		dados.put(stringTable[constantIndices[177]],
				Main.getConfigMain().getString(stringTable[constantIndices[178]])
						.replace(stringTable[constantIndices[179]], stringTable[constantIndices[180]]));
		// Titulos.registrado follows the replace pattern.
		dados.put(stringTable[constantIndices[181]],
				Main.getConfigMain().getString(stringTable[constantIndices[182]])
						.replace(stringTable[constantIndices[183]], stringTable[constantIndices[184]]));
		// Titulos.senha-incorreta follows the replace pattern.
		dados.put(stringTable[constantIndices[185]],
				Main.getConfigMain().getString(stringTable[constantIndices[186]])
						.replace(stringTable[constantIndices[187]], stringTable[constantIndices[188]]));
		// Mensagens.entrar.registrar is a list stored as returned.
		dados.put(stringTable[constantIndices[189]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[190]]));
		// Mensagens.entrar.login is a list stored as returned.
		dados.put(stringTable[constantIndices[191]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[192]]));
		// Mensagens.captcha.cabecas follows the replace pattern.
		dados.put(stringTable[constantIndices[193]],
				Main.getConfigMain().getString(stringTable[constantIndices[194]])
						.replace(stringTable[constantIndices[195]], stringTable[constantIndices[196]]));
		// Mensagens.captcha.mapa is a list stored as returned.
		dados.put(stringTable[constantIndices[197]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[198]]));
		// Mensagens.captcha.correto follows the replace pattern.
		dados.put(stringTable[constantIndices[199]],
				Main.getConfigMain().getString(stringTable[constantIndices[200]])
						.replace(stringTable[constantIndices[201]], stringTable[constantIndices[202]]));
		// Mensagens.captcha.incorreto follows the replace pattern.
		dados.put(stringTable[constantIndices[203]],
				Main.getConfigMain().getString(stringTable[constantIndices[204]])
						.replace(stringTable[constantIndices[205]], stringTable[constantIndices[206]]));
		// Menus.captcha.titulo follows the replace pattern; it is a menu title, not a chat
		// message, yet is handled the same way.
		dados.put(stringTable[constantIndices[207]],
				Main.getConfigMain().getString(stringTable[constantIndices[208]])
						.replace(stringTable[constantIndices[209]], stringTable[constantIndices[210]]));
		// Mensagens.recuperar-senha.sem-segundo-login is a single string with a replace, unlike
		// the list read for Mensagens.login.sem-segundo-login.
		dados.put(stringTable[constantIndices[211]],
				Main.getConfigMain().getString(stringTable[constantIndices[212]])
						.replace(stringTable[constantIndices[213]], stringTable[constantIndices[214]]));
		// Mensagens.recuperar-senha.codigo-pendente follows the replace pattern.
		dados.put(stringTable[constantIndices[215]],
				Main.getConfigMain().getString(stringTable[constantIndices[216]])
						.replace(stringTable[constantIndices[217]], stringTable[constantIndices[218]]));
		// Mensagens.recuperar-senha.codigo-incorreto is a separate key from
		// Mensagens.vincular.codigo-incorreto, though both follow the replace pattern.
		dados.put(stringTable[constantIndices[219]],
				Main.getConfigMain().getString(stringTable[constantIndices[220]])
						.replace(stringTable[constantIndices[221]], stringTable[constantIndices[222]]));
		// Titulos.codigo-incorreto follows the replace pattern.
		dados.put(stringTable[constantIndices[223]],
				Main.getConfigMain().getString(stringTable[constantIndices[224]])
						.replace(stringTable[constantIndices[225]], stringTable[constantIndices[226]]));
		// Mensagens.recuperar-senha.kick-tentativas follows the replace pattern.
		dados.put(stringTable[constantIndices[227]],
				Main.getConfigMain().getString(stringTable[constantIndices[228]])
						.replace(stringTable[constantIndices[229]], stringTable[constantIndices[230]]));
		// Mensagens.recuperar-senha.sucesso follows the replace pattern.
		dados.put(stringTable[constantIndices[231]],
				Main.getConfigMain().getString(stringTable[constantIndices[232]])
						.replace(stringTable[constantIndices[233]], stringTable[constantIndices[234]]));
		// Mensagens.mudar-senha.senha-incorreta follows the replace pattern.
		dados.put(stringTable[constantIndices[235]],
				Main.getConfigMain().getString(stringTable[constantIndices[236]])
						.replace(stringTable[constantIndices[237]], stringTable[constantIndices[238]]));
		// Mensagens.mudar-senha.sucesso follows the replace pattern.
		dados.put(stringTable[constantIndices[239]],
				Main.getConfigMain().getString(stringTable[constantIndices[240]])
						.replace(stringTable[constantIndices[241]], stringTable[constantIndices[242]]));
		// Mensagens.recuperar-senha.discord is a list stored as returned.
		dados.put(stringTable[constantIndices[243]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[244]]));
		// Mensagens.recuperar-senha.email is a list stored as returned.
		dados.put(stringTable[constantIndices[245]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[246]]));
		// Menus.segundo-login.titulo follows the replace pattern.
		dados.put(stringTable[constantIndices[247]],
				Main.getConfigMain().getString(stringTable[constantIndices[248]])
						.replace(stringTable[constantIndices[249]], stringTable[constantIndices[250]]));
		// Mensagens.vincular.ja-vinculando follows the replace pattern.
		dados.put(stringTable[constantIndices[251]],
				Main.getConfigMain().getString(stringTable[constantIndices[252]])
						.replace(stringTable[constantIndices[253]], stringTable[constantIndices[254]]));
		// Mensagens.vincular.email-invalido follows the replace pattern.
		dados.put(stringTable[constantIndices[255]],
				Main.getConfigMain().getString(stringTable[constantIndices[256]])
						.replace(stringTable[constantIndices[257]], stringTable[constantIndices[258]]));
		// Mensagens.vincular.discord-invalido follows the replace pattern.
		dados.put(stringTable[constantIndices[259]],
				Main.getConfigMain().getString(stringTable[constantIndices[260]])
						.replace(stringTable[constantIndices[261]], stringTable[constantIndices[262]]));
		// Mensagens.vincular.vinculado follows the replace pattern.
		dados.put(stringTable[constantIndices[263]],
				Main.getConfigMain().getString(stringTable[constantIndices[264]])
						.replace(stringTable[constantIndices[265]], stringTable[constantIndices[266]]));
		// Titulos.segundo-login-discord takes both its target and replacement from desDecrypt.
		dados.put(stringTable[constantIndices[267]],
				Main.getConfigMain().getString(stringTable[constantIndices[268]])
						.replace(stringTable[constantIndices[269]], stringTable[constantIndices[270]]));
		// Titulos.segundo-login-email follows the replace pattern.
		dados.put(stringTable[constantIndices[271]],
				Main.getConfigMain().getString(stringTable[constantIndices[272]])
						.replace(stringTable[constantIndices[273]], stringTable[constantIndices[274]]));
		// Mensagens.vincular.discord is a list stored as returned.
		dados.put(stringTable[constantIndices[275]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[276]]));
		// Mensagens.vincular.email is a list stored as returned.
		dados.put(stringTable[constantIndices[277]],
				Main.getConfigMain().getStringList(stringTable[constantIndices[278]]));
		// Titulos.autenticado-login takes both its target and replacement from aesDecrypt.
		dados.put(stringTable[constantIndices[279]],
				Main.getConfigMain().getString(stringTable[constantIndices[280]])
						.replace(stringTable[constantIndices[281]], stringTable[constantIndices[282]]));
		// Titulos.autenticado-confirmado takes both from desDecrypt.
		dados.put(stringTable[constantIndices[283]],
				Main.getConfigMain().getString(stringTable[constantIndices[284]])
						.replace(stringTable[constantIndices[285]], stringTable[constantIndices[286]]));
		// Titulos.login-staff follows the replace pattern.
		dados.put(stringTable[constantIndices[287]],
				Main.getConfigMain().getString(stringTable[constantIndices[288]])
						.replace(stringTable[constantIndices[289]], stringTable[constantIndices[290]]));
		// Titulos.registrar-staff follows the replace pattern.
		dados.put(stringTable[constantIndices[291]],
				Main.getConfigMain().getString(stringTable[constantIndices[292]])
						.replace(stringTable[constantIndices[293]], stringTable[constantIndices[294]]));
		// Mensagens.staff.clique-login takes both its target and replacement from aesDecrypt.
		dados.put(stringTable[constantIndices[295]],
				Main.getConfigMain().getString(stringTable[constantIndices[296]])
						.replace(stringTable[constantIndices[297]], stringTable[constantIndices[298]]));
		// Mensagens.staff.clique-registrar follows the replace pattern.
		dados.put(stringTable[constantIndices[299]],
				Main.getConfigMain().getString(stringTable[constantIndices[300]])
						.replace(stringTable[constantIndices[301]], stringTable[constantIndices[302]]));
		// Mensagens.staff.faca-login follows the replace pattern.
		dados.put(stringTable[constantIndices[303]],
				Main.getConfigMain().getString(stringTable[constantIndices[304]])
						.replace(stringTable[constantIndices[305]], stringTable[constantIndices[306]]));
		// Mensagens.staff.fora-da-etapa takes both from aesDecrypt.
		dados.put(stringTable[constantIndices[307]],
				Main.getConfigMain().getString(stringTable[constantIndices[308]])
						.replace(stringTable[constantIndices[309]], stringTable[constantIndices[310]]));
		// Mensagens.staff.ja-registrado takes both from xorDecode.
		dados.put(stringTable[constantIndices[311]],
				Main.getConfigMain().getString(stringTable[constantIndices[312]])
						.replace(stringTable[constantIndices[313]], stringTable[constantIndices[314]]));
		// Mensagens.staff.nao-registrado follows the replace pattern.
		dados.put(stringTable[constantIndices[315]],
				Main.getConfigMain().getString(stringTable[constantIndices[316]])
						.replace(stringTable[constantIndices[317]], stringTable[constantIndices[318]]));
		// Mensagens.staff.senha-incorreta follows the replace pattern.
		dados.put(stringTable[constantIndices[319]],
				Main.getConfigMain().getString(stringTable[constantIndices[320]])
						.replace(stringTable[constantIndices[321]], stringTable[constantIndices[322]]));
		// The three BungeeGuard texts are stored under BungeeGuard paths rather than under
		// Mensagens, but are read and replaced the same way.
		dados.put(stringTable[constantIndices[323]],
				Main.getConfigMain().getString(stringTable[constantIndices[324]])
						.replace(stringTable[constantIndices[325]], stringTable[constantIndices[326]]));
		// BungeeGuard.mensagem-token-invalido takes both its target and replacement from
		// desDecrypt.
		dados.put(stringTable[constantIndices[327]],
				Main.getConfigMain().getString(stringTable[constantIndices[328]])
						.replace(stringTable[constantIndices[329]], stringTable[constantIndices[330]]));
		// BungeeGuard.mensagem-sem-handshake uses the last table slots, 331 to 334; entry 335 only
		// sizes the table.
		dados.put(stringTable[constantIndices[331]],
				Main.getConfigMain().getString(stringTable[constantIndices[332]])
						.replace(stringTable[constantIndices[333]], stringTable[constantIndices[334]]));
		// The only setting read with literal paths instead of table slots, and the only message
		// string stored without a replace, so its text reaches readers exactly as written in the
		// file.
		dados.put("Mensagens.segundo-login.kick-tentativas", Main.getConfigMain().getString("Mensagens.segundo-login.kick-tentativas"));
	}

	/**
	 * Returns the live map itself, so callers see later setupConfig updates and any change a
	 * caller makes is visible to all other readers.
	 */
	public static Map<String, Object> getDados() {
		return dados;
	}

	/**
	 * Fills the table once during class loading, after initIndices; each config path is written
	 * into two slots (three for the color paths), and most message paths are followed by a target
	 * and replacement pair taken from the decode helpers.
	 */
	private static void initStrings() {
		// The table length comes from entry 335, which has to exceed every slot number used below
		// or an assignment throws ArrayIndexOutOfBoundsException during class loading.
		stringTable = new String[constantIndices[335]];
		// File name passed to the ConfigMain constructor in setupConfig.
		stringTable[constantIndices[0]] = "config.yml";
		// Color groups take four slots: map key, contains path, getString path and fallback color.
		stringTable[constantIndices[1]] = "Discord.cores.vinculado";
		stringTable[constantIndices[2]] = "Discord.cores.vinculado";
		stringTable[constantIndices[3]] = "Discord.cores.vinculado";
		// Fallback for the vinculado color when the path is missing.
		stringTable[constantIndices[4]] = "#2ECC71";
		stringTable[constantIndices[5]] = "Discord.cores.codigo";
		stringTable[constantIndices[6]] = "Discord.cores.codigo";
		stringTable[constantIndices[7]] = "Discord.cores.codigo";
		stringTable[constantIndices[8]] = "#3498DB";
		stringTable[constantIndices[9]] = "Discord.cores.aprovar-login";
		stringTable[constantIndices[10]] = "Discord.cores.aprovar-login";
		stringTable[constantIndices[11]] = "Discord.cores.aprovar-login";
		stringTable[constantIndices[12]] = "#F1C40F";
		stringTable[constantIndices[13]] = "Discord.cores.login-aprovado";
		stringTable[constantIndices[14]] = "Discord.cores.login-aprovado";
		stringTable[constantIndices[15]] = "Discord.cores.login-aprovado";
		stringTable[constantIndices[16]] = "#2ECC71";
		stringTable[constantIndices[17]] = "Discord.cores.login-negado";
		stringTable[constantIndices[18]] = "Discord.cores.login-negado";
		stringTable[constantIndices[19]] = "Discord.cores.login-negado";
		stringTable[constantIndices[20]] = "#E74C3C";
		stringTable[constantIndices[21]] = "Discord.cores.recuperar-senha";
		stringTable[constantIndices[22]] = "Discord.cores.recuperar-senha";
		stringTable[constantIndices[23]] = "Discord.cores.recuperar-senha";
		stringTable[constantIndices[24]] = "#9B59B6";
		// From here, simple settings take two slots each: one for the map key and one for the path
		// passed to the getter.
		stringTable[constantIndices[25]] = "Discord.ativado";
		stringTable[constantIndices[26]] = "Discord.ativado";
		stringTable[constantIndices[27]] = "Discord.token";
		stringTable[constantIndices[28]] = "Discord.token";
		stringTable[constantIndices[29]] = "Discord.atividade";
		stringTable[constantIndices[30]] = "Discord.atividade";
		stringTable[constantIndices[31]] = "Discord.servidor-id";
		stringTable[constantIndices[32]] = "Discord.servidor-id";
		stringTable[constantIndices[33]] = "Discord.convite";
		stringTable[constantIndices[34]] = "Discord.convite";
		stringTable[constantIndices[35]] = "Login-staff.ativado";
		stringTable[constantIndices[36]] = "Login-staff.ativado";
		stringTable[constantIndices[37]] = "Login-staff.permissao";
		stringTable[constantIndices[38]] = "Login-staff.permissao";
		stringTable[constantIndices[39]] = "Captcha.tipo";
		stringTable[constantIndices[40]] = "Captcha.tipo";
		stringTable[constantIndices[41]] = "Captcha.mapas";
		stringTable[constantIndices[42]] = "Captcha.mapas";
		stringTable[constantIndices[43]] = "Captcha.tamanho-resposta";
		stringTable[constantIndices[44]] = "Captcha.tamanho-resposta";
		stringTable[constantIndices[45]] = "Captcha.somente-novos";
		stringTable[constantIndices[46]] = "Captcha.somente-novos";
		stringTable[constantIndices[47]] = "Sessao.ativada";
		stringTable[constantIndices[48]] = "Sessao.ativada";
		stringTable[constantIndices[49]] = "Sessao.tempo";
		stringTable[constantIndices[50]] = "Sessao.tempo";
		stringTable[constantIndices[51]] = "Sessao.unidade";
		stringTable[constantIndices[52]] = "Sessao.unidade";
		stringTable[constantIndices[53]] = "Login.tentativas";
		stringTable[constantIndices[54]] = "Login.tentativas";
		stringTable[constantIndices[55]] = "Recuperar-senha.tentativas";
		stringTable[constantIndices[56]] = "Recuperar-senha.tentativas";
		stringTable[constantIndices[57]] = "Enviar-servidor.ativado";
		stringTable[constantIndices[58]] = "Enviar-servidor.ativado";
		stringTable[constantIndices[59]] = "Enviar-servidor.servidores";
		stringTable[constantIndices[60]] = "Enviar-servidor.servidores";
		stringTable[constantIndices[61]] = "Enviar-servidor.atraso";
		stringTable[constantIndices[62]] = "Enviar-servidor.atraso";
		stringTable[constantIndices[63]] = "Email.ativado";
		stringTable[constantIndices[64]] = "Email.ativado";
		stringTable[constantIndices[65]] = "Email.remetente";
		stringTable[constantIndices[66]] = "Email.remetente";
		stringTable[constantIndices[67]] = "Email.senha";
		stringTable[constantIndices[68]] = "Email.senha";
		stringTable[constantIndices[69]] = "Email.host";
		stringTable[constantIndices[70]] = "Email.host";
		stringTable[constantIndices[71]] = "Email.porta";
		stringTable[constantIndices[72]] = "Email.porta";
		stringTable[constantIndices[73]] = "Max-contas-por-ip";
		stringTable[constantIndices[74]] = "Max-contas-por-ip";
		stringTable[constantIndices[75]] = "BungeeGuard.ativado";
		stringTable[constantIndices[76]] = "BungeeGuard.ativado";
		stringTable[constantIndices[77]] = "BungeeGuard.tokens";
		stringTable[constantIndices[78]] = "BungeeGuard.tokens";
		// Message groups take four slots: key, path, then the replace target and replacement
		// produced by the decode helpers.
		stringTable[constantIndices[79]] = "Mensagens.uso";
		stringTable[constantIndices[80]] = "Mensagens.uso";
		// The first target and replacement pair, used by the Mensagens.uso replace; a helper that
		// fails stores null here.
		stringTable[constantIndices[81]] = desDecrypt("", "");
		stringTable[constantIndices[82]] = xorDecode("", "");
		stringTable[constantIndices[83]] = "Mensagens.ja-autenticado";
		stringTable[constantIndices[84]] = "Mensagens.ja-autenticado";
		stringTable[constantIndices[85]] = desDecrypt("", "");
		stringTable[constantIndices[86]] = xorDecode("", "");
		stringTable[constantIndices[87]] = "Mensagens.bloqueado.chat";
		stringTable[constantIndices[88]] = "Mensagens.bloqueado.chat";
		stringTable[constantIndices[89]] = aesDecrypt("", "");
		stringTable[constantIndices[90]] = xorDecode("", "");
		stringTable[constantIndices[91]] = "Mensagens.bloqueado.comando";
		stringTable[constantIndices[92]] = "Mensagens.bloqueado.comando";
		stringTable[constantIndices[93]] = aesDecrypt("", "");
		stringTable[constantIndices[94]] = aesDecrypt("", "");
		stringTable[constantIndices[95]] = "Mensagens.entrar.limite-ip";
		stringTable[constantIndices[96]] = "Mensagens.entrar.limite-ip";
		stringTable[constantIndices[97]] = desDecrypt("", "");
		stringTable[constantIndices[98]] = desDecrypt("", "");
		stringTable[constantIndices[99]] = "Mensagens.sessao.autenticado";
		stringTable[constantIndices[100]] = "Mensagens.sessao.autenticado";
		stringTable[constantIndices[101]] = xorDecode("", "");
		stringTable[constantIndices[102]] = xorDecode("", "");
		stringTable[constantIndices[103]] = "Mensagens.senha.curta";
		stringTable[constantIndices[104]] = "Mensagens.senha.curta";
		stringTable[constantIndices[105]] = desDecrypt("", "");
		stringTable[constantIndices[106]] = aesDecrypt("", "");
		stringTable[constantIndices[107]] = "Mensagens.senha.longa";
		stringTable[constantIndices[108]] = "Mensagens.senha.longa";
		stringTable[constantIndices[109]] = xorDecode("", "");
		stringTable[constantIndices[110]] = desDecrypt("", "");
		stringTable[constantIndices[111]] = "Mensagens.senha.igual-nick";
		stringTable[constantIndices[112]] = "Mensagens.senha.igual-nick";
		stringTable[constantIndices[113]] = aesDecrypt("", "");
		stringTable[constantIndices[114]] = desDecrypt("", "");
		stringTable[constantIndices[115]] = "Mensagens.senha.diferentes";
		stringTable[constantIndices[116]] = "Mensagens.senha.diferentes";
		stringTable[constantIndices[117]] = aesDecrypt("", "");
		stringTable[constantIndices[118]] = aesDecrypt("", "");
		stringTable[constantIndices[119]] = "Mensagens.registro.ja-registrado";
		stringTable[constantIndices[120]] = "Mensagens.registro.ja-registrado";
		stringTable[constantIndices[121]] = desDecrypt("", "");
		stringTable[constantIndices[122]] = xorDecode("", "");
		stringTable[constantIndices[123]] = "Mensagens.registro.sucesso";
		stringTable[constantIndices[124]] = "Mensagens.registro.sucesso";
		stringTable[constantIndices[125]] = desDecrypt("", "");
		stringTable[constantIndices[126]] = xorDecode("", "");
		stringTable[constantIndices[127]] = "Mensagens.login.nao-registrado";
		stringTable[constantIndices[128]] = "Mensagens.login.nao-registrado";
		stringTable[constantIndices[129]] = aesDecrypt("", "");
		stringTable[constantIndices[130]] = desDecrypt("", "");
		stringTable[constantIndices[131]] = "Mensagens.login.senha-incorreta";
		stringTable[constantIndices[132]] = "Mensagens.login.senha-incorreta";
		stringTable[constantIndices[133]] = desDecrypt("", "");
		stringTable[constantIndices[134]] = xorDecode("", "");
		stringTable[constantIndices[135]] = "Mensagens.login.kick-tentativas";
		stringTable[constantIndices[136]] = "Mensagens.login.kick-tentativas";
		stringTable[constantIndices[137]] = xorDecode("", "");
		stringTable[constantIndices[138]] = aesDecrypt("", "");
		stringTable[constantIndices[139]] = "Mensagens.autenticado.login";
		stringTable[constantIndices[140]] = "Mensagens.autenticado.login";
		stringTable[constantIndices[141]] = xorDecode("", "");
		stringTable[constantIndices[142]] = xorDecode("", "");
		// List messages take only two slots, since setupConfig applies no replace to lists.
		stringTable[constantIndices[143]] = "Mensagens.login.sem-segundo-login";
		stringTable[constantIndices[144]] = "Mensagens.login.sem-segundo-login";
		stringTable[constantIndices[145]] = "Mensagens.autenticado.confirmado";
		stringTable[constantIndices[146]] = "Mensagens.autenticado.confirmado";
		stringTable[constantIndices[147]] = aesDecrypt("", "");
		stringTable[constantIndices[148]] = desDecrypt("", "");
		stringTable[constantIndices[149]] = "Mensagens.segundo-login.erro-discord";
		stringTable[constantIndices[150]] = "Mensagens.segundo-login.erro-discord";
		stringTable[constantIndices[151]] = xorDecode("", "");
		stringTable[constantIndices[152]] = aesDecrypt("", "");
		stringTable[constantIndices[153]] = "Mensagens.segundo-login.negado";
		stringTable[constantIndices[154]] = "Mensagens.segundo-login.negado";
		stringTable[constantIndices[155]] = aesDecrypt("", "");
		stringTable[constantIndices[156]] = desDecrypt("", "");
		stringTable[constantIndices[157]] = "Mensagens.segundo-login.discord";
		stringTable[constantIndices[158]] = "Mensagens.segundo-login.discord";
		stringTable[constantIndices[159]] = "Mensagens.email.erro-envio";
		stringTable[constantIndices[160]] = "Mensagens.email.erro-envio";
		stringTable[constantIndices[161]] = aesDecrypt("", "");
		stringTable[constantIndices[162]] = desDecrypt("", "");
		stringTable[constantIndices[163]] = "Mensagens.vincular.codigo-incorreto";
		stringTable[constantIndices[164]] = "Mensagens.vincular.codigo-incorreto";
		stringTable[constantIndices[165]] = xorDecode("", "");
		stringTable[constantIndices[166]] = aesDecrypt("", "");
		stringTable[constantIndices[167]] = "Mensagens.vincular.codigo-enviado";
		stringTable[constantIndices[168]] = "Mensagens.vincular.codigo-enviado";
		stringTable[constantIndices[169]] = desDecrypt("", "");
		stringTable[constantIndices[170]] = desDecrypt("", "");
		stringTable[constantIndices[171]] = "Mensagens.segundo-login.email";
		stringTable[constantIndices[172]] = "Mensagens.segundo-login.email";
		stringTable[constantIndices[173]] = "Titulos.registrar";
		stringTable[constantIndices[174]] = "Titulos.registrar";
		stringTable[constantIndices[175]] = aesDecrypt("", "");
		stringTable[constantIndices[176]] = aesDecrypt("", "");
		stringTable[constantIndices[177]] = "Titulos.login";
		stringTable[constantIndices[178]] = "Titulos.login";
		stringTable[constantIndices[179]] = xorDecode("", "");
		stringTable[constantIndices[180]] = xorDecode("", "");
		stringTable[constantIndices[181]] = "Titulos.registrado";
		stringTable[constantIndices[182]] = "Titulos.registrado";
		stringTable[constantIndices[183]] = aesDecrypt("", "");
		stringTable[constantIndices[184]] = xorDecode("", "");
		stringTable[constantIndices[185]] = "Titulos.senha-incorreta";
		stringTable[constantIndices[186]] = "Titulos.senha-incorreta";
		stringTable[constantIndices[187]] = desDecrypt("", "");
		stringTable[constantIndices[188]] = xorDecode("", "");
		stringTable[constantIndices[189]] = "Mensagens.entrar.registrar";
		stringTable[constantIndices[190]] = "Mensagens.entrar.registrar";
		stringTable[constantIndices[191]] = "Mensagens.entrar.login";
		stringTable[constantIndices[192]] = "Mensagens.entrar.login";
		stringTable[constantIndices[193]] = "Mensagens.captcha.cabecas";
		stringTable[constantIndices[194]] = "Mensagens.captcha.cabecas";
		stringTable[constantIndices[195]] = aesDecrypt("", "");
		stringTable[constantIndices[196]] = aesDecrypt("", "");
		stringTable[constantIndices[197]] = "Mensagens.captcha.mapa";
		stringTable[constantIndices[198]] = "Mensagens.captcha.mapa";
		stringTable[constantIndices[199]] = "Mensagens.captcha.correto";
		stringTable[constantIndices[200]] = "Mensagens.captcha.correto";
		stringTable[constantIndices[201]] = aesDecrypt("", "");
		stringTable[constantIndices[202]] = desDecrypt("", "");
		stringTable[constantIndices[203]] = "Mensagens.captcha.incorreto";
		stringTable[constantIndices[204]] = "Mensagens.captcha.incorreto";
		stringTable[constantIndices[205]] = aesDecrypt("", "");
		stringTable[constantIndices[206]] = xorDecode("", "");
		stringTable[constantIndices[207]] = "Menus.captcha.titulo";
		stringTable[constantIndices[208]] = "Menus.captcha.titulo";
		stringTable[constantIndices[209]] = aesDecrypt("", "");
		stringTable[constantIndices[210]] = xorDecode("", "");
		stringTable[constantIndices[211]] = "Mensagens.recuperar-senha.sem-segundo-login";
		stringTable[constantIndices[212]] = "Mensagens.recuperar-senha.sem-segundo-login";
		stringTable[constantIndices[213]] = desDecrypt("", "");
		stringTable[constantIndices[214]] = xorDecode("", "");
		stringTable[constantIndices[215]] = "Mensagens.recuperar-senha.codigo-pendente";
		stringTable[constantIndices[216]] = "Mensagens.recuperar-senha.codigo-pendente";
		stringTable[constantIndices[217]] = xorDecode("", "");
		stringTable[constantIndices[218]] = desDecrypt("", "");
		stringTable[constantIndices[219]] = "Mensagens.recuperar-senha.codigo-incorreto";
		stringTable[constantIndices[220]] = "Mensagens.recuperar-senha.codigo-incorreto";
		stringTable[constantIndices[221]] = aesDecrypt("", "");
		stringTable[constantIndices[222]] = desDecrypt("", "");
		stringTable[constantIndices[223]] = "Titulos.codigo-incorreto";
		stringTable[constantIndices[224]] = "Titulos.codigo-incorreto";
		stringTable[constantIndices[225]] = aesDecrypt("", "");
		stringTable[constantIndices[226]] = desDecrypt("", "");
		stringTable[constantIndices[227]] = "Mensagens.recuperar-senha.kick-tentativas";
		stringTable[constantIndices[228]] = "Mensagens.recuperar-senha.kick-tentativas";
		stringTable[constantIndices[229]] = aesDecrypt("", "");
		stringTable[constantIndices[230]] = desDecrypt("", "");
		stringTable[constantIndices[231]] = "Mensagens.recuperar-senha.sucesso";
		stringTable[constantIndices[232]] = "Mensagens.recuperar-senha.sucesso";
		stringTable[constantIndices[233]] = desDecrypt("", "");
		stringTable[constantIndices[234]] = xorDecode("", "");
		stringTable[constantIndices[235]] = "Mensagens.mudar-senha.senha-incorreta";
		stringTable[constantIndices[236]] = "Mensagens.mudar-senha.senha-incorreta";
		stringTable[constantIndices[237]] = aesDecrypt("", "");
		stringTable[constantIndices[238]] = desDecrypt("", "");
		stringTable[constantIndices[239]] = "Mensagens.mudar-senha.sucesso";
		stringTable[constantIndices[240]] = "Mensagens.mudar-senha.sucesso";
		stringTable[constantIndices[241]] = xorDecode("", "");
		stringTable[constantIndices[242]] = aesDecrypt("", "");
		stringTable[constantIndices[243]] = "Mensagens.recuperar-senha.discord";
		stringTable[constantIndices[244]] = "Mensagens.recuperar-senha.discord";
		stringTable[constantIndices[245]] = "Mensagens.recuperar-senha.email";
		stringTable[constantIndices[246]] = "Mensagens.recuperar-senha.email";
		stringTable[constantIndices[247]] = "Menus.segundo-login.titulo";
		stringTable[constantIndices[248]] = "Menus.segundo-login.titulo";
		stringTable[constantIndices[249]] = aesDecrypt("", "");
		stringTable[constantIndices[250]] = desDecrypt("", "");
		stringTable[constantIndices[251]] = "Mensagens.vincular.ja-vinculando";
		stringTable[constantIndices[252]] = "Mensagens.vincular.ja-vinculando";
		stringTable[constantIndices[253]] = desDecrypt("", "");
		stringTable[constantIndices[254]] = xorDecode("", "");
		stringTable[constantIndices[255]] = "Mensagens.vincular.email-invalido";
		stringTable[constantIndices[256]] = "Mensagens.vincular.email-invalido";
		stringTable[constantIndices[257]] = desDecrypt("", "");
		stringTable[constantIndices[258]] = aesDecrypt("", "");
		stringTable[constantIndices[259]] = "Mensagens.vincular.discord-invalido";
		stringTable[constantIndices[260]] = "Mensagens.vincular.discord-invalido";
		stringTable[constantIndices[261]] = xorDecode("", "");
		stringTable[constantIndices[262]] = aesDecrypt("", "");
		stringTable[constantIndices[263]] = "Mensagens.vincular.vinculado";
		stringTable[constantIndices[264]] = "Mensagens.vincular.vinculado";
		stringTable[constantIndices[265]] = desDecrypt("", "");
		stringTable[constantIndices[266]] = aesDecrypt("", "");
		stringTable[constantIndices[267]] = "Titulos.segundo-login-discord";
		stringTable[constantIndices[268]] = "Titulos.segundo-login-discord";
		stringTable[constantIndices[269]] = desDecrypt("", "");
		stringTable[constantIndices[270]] = desDecrypt("", "");
		stringTable[constantIndices[271]] = "Titulos.segundo-login-email";
		stringTable[constantIndices[272]] = "Titulos.segundo-login-email";
		stringTable[constantIndices[273]] = desDecrypt("", "");
		stringTable[constantIndices[274]] = aesDecrypt("", "");
		stringTable[constantIndices[275]] = "Mensagens.vincular.discord";
		stringTable[constantIndices[276]] = "Mensagens.vincular.discord";
		stringTable[constantIndices[277]] = "Mensagens.vincular.email";
		stringTable[constantIndices[278]] = "Mensagens.vincular.email";
		stringTable[constantIndices[279]] = "Titulos.autenticado-login";
		stringTable[constantIndices[280]] = "Titulos.autenticado-login";
		stringTable[constantIndices[281]] = aesDecrypt("", "");
		stringTable[constantIndices[282]] = aesDecrypt("", "");
		stringTable[constantIndices[283]] = "Titulos.autenticado-confirmado";
		stringTable[constantIndices[284]] = "Titulos.autenticado-confirmado";
		stringTable[constantIndices[285]] = desDecrypt("", "");
		stringTable[constantIndices[286]] = desDecrypt("", "");
		stringTable[constantIndices[287]] = "Titulos.login-staff";
		stringTable[constantIndices[288]] = "Titulos.login-staff";
		stringTable[constantIndices[289]] = desDecrypt("", "");
		stringTable[constantIndices[290]] = aesDecrypt("", "");
		stringTable[constantIndices[291]] = "Titulos.registrar-staff";
		stringTable[constantIndices[292]] = "Titulos.registrar-staff";
		stringTable[constantIndices[293]] = desDecrypt("", "");
		stringTable[constantIndices[294]] = aesDecrypt("", "");
		stringTable[constantIndices[295]] = "Mensagens.staff.clique-login";
		stringTable[constantIndices[296]] = "Mensagens.staff.clique-login";
		stringTable[constantIndices[297]] = aesDecrypt("", "");
		stringTable[constantIndices[298]] = aesDecrypt("", "");
		stringTable[constantIndices[299]] = "Mensagens.staff.clique-registrar";
		stringTable[constantIndices[300]] = "Mensagens.staff.clique-registrar";
		stringTable[constantIndices[301]] = aesDecrypt("", "");
		stringTable[constantIndices[302]] = desDecrypt("", "");
		stringTable[constantIndices[303]] = "Mensagens.staff.faca-login";
		stringTable[constantIndices[304]] = "Mensagens.staff.faca-login";
		stringTable[constantIndices[305]] = aesDecrypt("", "");
		stringTable[constantIndices[306]] = xorDecode("", "");
		stringTable[constantIndices[307]] = "Mensagens.staff.fora-da-etapa";
		stringTable[constantIndices[308]] = "Mensagens.staff.fora-da-etapa";
		stringTable[constantIndices[309]] = aesDecrypt("", "");
		stringTable[constantIndices[310]] = aesDecrypt("", "");
		stringTable[constantIndices[311]] = "Mensagens.staff.ja-registrado";
		stringTable[constantIndices[312]] = "Mensagens.staff.ja-registrado";
		stringTable[constantIndices[313]] = xorDecode("", "");
		stringTable[constantIndices[314]] = xorDecode("", "");
		stringTable[constantIndices[315]] = "Mensagens.staff.nao-registrado";
		stringTable[constantIndices[316]] = "Mensagens.staff.nao-registrado";
		stringTable[constantIndices[317]] = aesDecrypt("", "");
		stringTable[constantIndices[318]] = desDecrypt("", "");
		stringTable[constantIndices[319]] = "Mensagens.staff.senha-incorreta";
		stringTable[constantIndices[320]] = "Mensagens.staff.senha-incorreta";
		stringTable[constantIndices[321]] = aesDecrypt("", "");
		stringTable[constantIndices[322]] = xorDecode("", "");
		// The BungeeGuard message groups keep the same four-slot layout as the Mensagens groups.
		stringTable[constantIndices[323]] = "BungeeGuard.mensagem-sem-dados";
		stringTable[constantIndices[324]] = "BungeeGuard.mensagem-sem-dados";
		stringTable[constantIndices[325]] = desDecrypt("", "");
		stringTable[constantIndices[326]] = xorDecode("", "");
		stringTable[constantIndices[327]] = "BungeeGuard.mensagem-token-invalido";
		stringTable[constantIndices[328]] = "BungeeGuard.mensagem-token-invalido";
		stringTable[constantIndices[329]] = desDecrypt("", "");
		stringTable[constantIndices[330]] = desDecrypt("", "");
		stringTable[constantIndices[331]] = "BungeeGuard.mensagem-sem-handshake";
		stringTable[constantIndices[332]] = "BungeeGuard.mensagem-sem-handshake";
		stringTable[constantIndices[333]] = aesDecrypt("", "");
		stringTable[constantIndices[334]] = desDecrypt("", "");
	}

	// Base64-decodes the input, then XORs each character with the repeating key.
	private static String xorDecode(String input, String key) {
		// The whole input is Base64-decoded and read as UTF-8 before any XOR; malformed Base64
		// makes the decoder throw IllegalArgumentException, which this method does not catch, so
		// it escapes initStrings and makes class loading fail.
		input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		// The key position starts from the same entry as the loop counter and both advance once
		// per character, so the key repeats every keyChars.length characters.
		int keyIndex = constantIndices[0];
		char[] characters = input.toCharArray();
		int length = characters.length;
		int i = constantIndices[0];

		while (isLessThan(i, length)) {
			char ch = characters[i];
			// Each decoded character is XORed with the key character at the current position
			// modulo the key length; for example the character 0x41 XORed with a key character
			// 0x01 gives 0x40, and with a two-character key the third input character reuses the
			// first key character.
			result.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}

		// XOR works on whole chars, so a result character can fall outside the printable range
		// even when the input is valid.
		return String.valueOf(result);
	}

	/**
	 * Decrypts Base64 text with AES under a key derived from a passphrase; any failure (bad
	 * Base64, wrong key, bad padding) is caught, its stack trace printed, and null returned
	 * instead of throwing.
	 */
	private static String aesDecrypt(String encryptedData, String keyString) {
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			// Hashing the passphrase with SHA-256 always yields 32 bytes, so any passphrase length
			// gives a valid 256-bit AES key.
			byte[] keyBytes = sha.digest(keyString.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
			// The bare "AES" name lets the provider choose the mode and padding, which on the
			// standard JDK provider is ECB with PKCS5 padding, so the ciphertext must have been
			// produced with the same defaults.
			Cipher cipher = Cipher.getInstance("AES");
			// Entry 2 is " ".length() << " ".length(), which is 2, the value of
			// Cipher.DECRYPT_MODE; changing that entry also moves the table slot it names in
			// setupConfig.
			cipher.init(constantIndices[2], secretKey);
			byte[] decrypted = cipher.doFinal(
					Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
			// The decrypted bytes are read as UTF-8 text.
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same decrypt-or-null flow as aesDecrypt, but with DES and a key taken from an MD5 digest of
	 * the passphrase.
	 */
	private static String desDecrypt(String encryptedData, String keyString) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] key = md.digest(keyString.getBytes(StandardCharsets.UTF_8));
			// MD5 gives 16 bytes, and entry 8 (" ".length() << "   ".length(), which is 8) keeps
			// only the first 8, the key length DES requires; the same entry also names a color
			// slot in setupConfig, so changing it affects both.
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(key, constantIndices[8]),
					"DES");
			// As with AES, the bare "DES" name uses the provider's default mode and padding, which
			// on the standard JDK provider is ECB with PKCS5 padding.
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(constantIndices[2], secretKey);
			byte[] decrypted = cipher.doFinal(
					Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			// Returning null instead of throwing means a failed decrypt surfaces only later, when
			// setupConfig passes the null to String.replace.
			return null;
		}
	}

	/**
	 * Builds every entry from constant expressions using string lengths, XOR, shifts and sums, so
	 * the values are fixed at class load and do not depend on the config file; " ".length() is 1
	 * and "   ".length() is 3 throughout.
	 */
	private static void initIndices() {
		// 336 slots cover entries 0 to 335, which is exactly the range setupConfig, initStrings
		// and the helpers read.
		constantIndices = new int[336];
		// Entry 0 serves twice, as the table slot of the file name and as the starting index in
		// xorDecode, so its value affects both.
		constantIndices[0] = ((0x1f ^ 0x10) << (" ".length() << " ".length()) ^ (0x79 ^ 0x6e)) << " ".length()
				& ((150 + 92 - 173 + 168 ^ (0x1d ^ 0x7e) << " ".length()) << " ".length() ^ -" ".length());
		// Entry 1 is simply 1.
		constantIndices[1] = " ".length();
		// Entry 2 evaluates to 1 << 1, which is 2; besides being a slot number it is the cipher
		// mode used by both decrypt helpers.
		constantIndices[2] = " ".length() << " ".length();
		// Entry 3 is the length of a three-space string, which is 3.
		constantIndices[3] = "   ".length();
		// Entry 4 is 1 << (1 << 1), which is 4.
		constantIndices[4] = " ".length() << (" ".length() << " ".length());
		constantIndices[5] = 0x66 ^ 0x63;
		constantIndices[6] = "   ".length() << " ".length();
		constantIndices[7] = 0x54 ^ 0x53;
		// Entry 8 is 1 << 3, which is 8; it is also the DES key length used in desDecrypt.
		constantIndices[8] = " ".length() << "   ".length();
		constantIndices[9] = " ".length() << (" ".length() << (" ".length() << " ".length()))
				& ~(" ".length() << (" ".length() << (" ".length() << " ".length()))) ^ (0x8f ^ 0x86);
		constantIndices[10] = ((0x4e ^ 0x5b) << " ".length() ^ (0x2e ^ 1)) << " ".length();
		constantIndices[11] = (0x40 ^ 0x7d) << " ".length() ^ (0xc5 ^ 0xb4);
		constantIndices[12] = "   ".length() << (" ".length() << " ".length());
		constantIndices[13] = 0x4c ^ 0x41;
		constantIndices[14] = (0x7c ^ 0x7b) << " ".length();
		constantIndices[15] = 1 ^ 0xe;
		constantIndices[16] = " ".length() << (" ".length() << (" ".length() << " ".length()));
		constantIndices[17] = 0x37 ^ 0x26;
		constantIndices[18] = ((0x42 ^ 0x4b) << (" ".length() << " ".length()) ^ (0xad ^ 0x80)) << " ".length();
		constantIndices[19] = 0x46 ^ 0x55;
		constantIndices[20] = (0x56 ^ 5 ^ (0x88 ^ 0xa3) << " ".length()) << (" ".length() << " ".length());
		constantIndices[21] = (0x36 ^ 0x7f) << " ".length() ^ 4 + 26 - -70 + 35;
		constantIndices[22] = (0x85 ^ 0x8e) << " ".length();
		constantIndices[23] = 0x6d ^ 0x7a;
		constantIndices[24] = "   ".length() << "   ".length();
		constantIndices[25] = 0x64 ^ 0x7d;
		constantIndices[26] = (0x9e ^ 0x93) << " ".length();
		constantIndices[27] = 0x62 ^ 0x79;
		constantIndices[28] = (0x7d ^ 0x7a) << (" ".length() << " ".length());
		constantIndices[29] = 0x8a ^ 0x97;
		constantIndices[30] = (0x1a ^ 0x3d ^ (0x66 ^ 0x63) << "   ".length()) << " ".length();
		constantIndices[31] = (0x6d ^ 0x5e) << " ".length() ^ (0x30 ^ 0x49);
		constantIndices[32] = " ".length() << (0xa4 ^ 0xa1);
		constantIndices[33] = 6 ^ 0x25 ^ " ".length() << " ".length();
		constantIndices[34] = (6 + 92 - 70 + 183 ^ (0x24 ^ 0x45) << " ".length()) << " ".length();
		constantIndices[35] = "   ".length() ^ " ".length() << (0xb ^ 0xe);
		constantIndices[36] = (0xb6 ^ 0xaf ^ " ".length() << (" ".length() << (" ".length() << " ".length())))
				<< (" ".length() << " ".length());
		constantIndices[37] = 0xa5 ^ 0x80;
		constantIndices[38] = ((8 ^ 0x1b) << " ".length() ^ (0x4c ^ 0x79)) << " ".length();
		constantIndices[39] = 0x1d ^ 0x3a;
		constantIndices[40] = (0x8d ^ 0x88) << "   ".length();
		constantIndices[41] = 0x38 ^ 0x11;
		constantIndices[42] = (145 + 141 - 132 + 61 ^ (0xc7 ^ 0xa6) << " ".length()) << " ".length();
		constantIndices[43] = 0x2d ^ 6;
		constantIndices[44] = (0x8a ^ 0x81) << (" ".length() << " ".length());
		constantIndices[45] = 0x6b ^ 0x46;
		constantIndices[46] = (49 + 37 - 43 + 138 ^ (0x96 ^ 0xc7) << " ".length()) << " ".length();
		constantIndices[47] = 0x5a ^ 0x75;
		constantIndices[48] = "   ".length() << (" ".length() << (" ".length() << " ".length()));
		constantIndices[49] = 0xb1 ^ 0x80;
		constantIndices[50] = (0x50 ^ 0x2d ^ (0x12 ^ 0xb) << (" ".length() << " ".length())) << " ".length();
		constantIndices[51] = (0xee ^ 0xc5) << (" ".length() << " ".length()) ^ 50 + 45 - 33 + 97;
		constantIndices[52] = (0xbf ^ 0x8e ^ (0xc8 ^ 0xc7) << (" ".length() << " ".length()))
				<< (" ".length() << " ".length());
		constantIndices[53] = " ".length() << (" ".length() << (" ".length() << " ".length())) ^ (0x45 ^ 0x60);
		constantIndices[54] = ((0x76 ^ 0x49) << " ".length() ^ (0xf ^ 0x6a)) << " ".length();
		constantIndices[55] = 0x7d ^ 0x4a;
		constantIndices[56] = (0x18 ^ 0x75 ^ (0x40 ^ 0x75) << " ".length()) << "   ".length();
		constantIndices[57] = 0x68 ^ 0x51;
		constantIndices[58] = (149 + 131 - 163 + 60 ^ (0x3d ^ 0x16) << (" ".length() << " ".length())) << " ".length();
		constantIndices[59] = 0x6c ^ 0x57;
		constantIndices[60] = ((0xd ^ 0x3c) << " ".length() ^ (0x60 ^ 0xd)) << (" ".length() << " ".length());
		constantIndices[61] = 0xf4 ^ 0x9b ^ (0x54 ^ 0x7d) << " ".length();
		constantIndices[62] = (0x21 ^ 0x3e) << " ".length();
		constantIndices[63] = 7 + 70 - 64 + 150 ^ (0x4b ^ 0x6c) << (" ".length() << " ".length());
		constantIndices[64] = " ".length() << ("   ".length() << " ".length());
		constantIndices[65] = 0x6f ^ 0x26 ^ " ".length() << "   ".length();
		constantIndices[66] = (0x61 ^ 0x28 ^ (0x6c ^ 0x61) << "   ".length()) << " ".length();
		constantIndices[67] = (0xcd ^ 0xac) << " ".length() ^ 21 + 124 - 72 + 56;
		constantIndices[68] = ((0x6d ^ 0x7a) << " ".length() ^ (0x38 ^ 7)) << (" ".length() << " ".length());
		constantIndices[69] = 0xc1 ^ 0x84;
		constantIndices[70] = (0xbc ^ 0x9f) << " ".length();
		constantIndices[71] = 0x15 ^ 0x52;
		constantIndices[72] = (8 ^ 1) << "   ".length();
		constantIndices[73] = 0x20 ^ 0x69;
		constantIndices[74] = (0xe5 ^ 0xc0) << " ".length();
		constantIndices[75] = 0x14 ^ 0x67 ^ (0xad ^ 0xaa) << "   ".length();
		constantIndices[76] = (0x94 ^ 0x87) << (" ".length() << " ".length());
		constantIndices[77] = 0xc6 ^ 0x8b;
		constantIndices[78] = (176 + 41 - 26 + 40 ^ "   ".length() << ("   ".length() << " ".length())) << " ".length();
		constantIndices[79] = 0x63 ^ 0x2c;
		constantIndices[80] = (0x83 ^ 0x86) << (" ".length() << (" ".length() << " ".length()));
		constantIndices[81] = 0x58 ^ 9;
		constantIndices[82] = (0x87 ^ 0xae) << " ".length();
		constantIndices[83] = 0x16 ^ 0x45;
		constantIndices[84] = ((0xe9 ^ 0x80) << " ".length() ^ 40 + 79 - 42 + 122) << (" ".length() << " ".length());
		constantIndices[85] = 0x23 ^ 0x76;
		constantIndices[86] = (0x97 ^ 0xbc) << " ".length();
		constantIndices[87] = 0x70 ^ 0x31 ^ (0xf ^ 4) << " ".length();
		constantIndices[88] = ("   ".length() << (0x26 ^ 0x23) ^ (0xf1 ^ 0x9a)) << "   ".length();
		constantIndices[89] = 104 + 44 - 119 + 126 ^ (0xf6 ^ 0x97) << " ".length();
		constantIndices[90] = (0xaa ^ 0x87) << " ".length();
		constantIndices[91] = 0xd2 ^ 0x89;
		constantIndices[92] = ((0x3d ^ 0x2c) << (" ".length() << " ".length()) ^ (0xf9 ^ 0xaa))
				<< (" ".length() << " ".length());
		constantIndices[93] = 0x50 ^ 0xd;
		constantIndices[94] = (0x24 ^ 0xb) << " ".length();
		constantIndices[95] = 0x1c ^ 0x71 ^ (0xa5 ^ 0xbc) << " ".length();
		constantIndices[96] = "   ".length() << (0x7c ^ 7 ^ (0x9f ^ 0xa0) << " ".length());
		constantIndices[97] = 0x64 ^ 5;
		constantIndices[98] = (0x86 ^ 0xb7) << " ".length();
		constantIndices[99] = 0x22 ^ 0x41;
		constantIndices[100] = (0x44 ^ 0x5d) << (" ".length() << " ".length());
		constantIndices[101] = 45 + 189 - 226 + 223 ^ (0xf2 ^ 0xb3) << " ".length();
		constantIndices[102] = (0xad ^ 0x9e) << " ".length();
		constantIndices[103] = (7 ^ 0x54) << " ".length() ^ 31 + 73 - 95 + 184;
		constantIndices[104] = ((0x73 ^ 0x60) << "   ".length() ^ 41 + 112 - 66 + 62) << "   ".length();
		constantIndices[105] = 0xae ^ 0xc1 ^ "   ".length() << " ".length();
		constantIndices[106] = (0xa7 ^ 0x92) << " ".length();
		constantIndices[107] = 0x15 ^ 0x12 ^ (0xa8 ^ 0xb3) << (" ".length() << " ".length());
		constantIndices[108] = (0x54 ^ 0x4f) << (" ".length() << " ".length());
		constantIndices[109] = 7 ^ 0x3a ^ (5 ^ 0) << (" ".length() << (" ".length() << " ".length()));
		constantIndices[110] = (0x10 ^ 0x27) << " ".length();
		constantIndices[111] = (0x62 ^ 0x5d) << (" ".length() << " ".length()) ^ 11 + 21 - -55 + 60;
		constantIndices[112] = (0x21 ^ 0x26) << (" ".length() << (" ".length() << " ".length()));
		constantIndices[113] = " ".length() << (" ".length() << (" ".length() << " ".length())) ^ (0x68 ^ 9);
		constantIndices[114] = (53 + 39 - -8 + 41 ^ (0x2d ^ 0) << (" ".length() << " ".length())) << " ".length();
		constantIndices[115] = 0x6e ^ 0x1d;
		constantIndices[116] = (0x40 ^ 0x2f ^ (1 ^ 0x38) << " ".length()) << (" ".length() << " ".length());
		constantIndices[117] = 0xfd ^ 0x88;
		constantIndices[118] = (0x4f ^ 0x72 ^ "   ".length() << " ".length()) << " ".length();
		constantIndices[119] = 0x60 ^ 0x25 ^ (9 ^ 0x10) << " ".length();
		constantIndices[120] = (116 + 26 - 110 + 103 ^ (0x26 ^ 0x37) << "   ".length()) << "   ".length();
		constantIndices[121] = 0xb8 ^ 0xc1;
		constantIndices[122] = ((0xb8 ^ 0xab) << " ".length() ^ (0xb2 ^ 0xa9)) << " ".length();
		constantIndices[123] = 0x7e ^ 0x13 ^ (0x37 ^ 0x3c) << " ".length();
		constantIndices[124] = ((0xae ^ 0x99) << " ".length() ^ (0x1f ^ 0x6e)) << (" ".length() << " ".length());
		constantIndices[125] = 0xd6 ^ 0xab;
		constantIndices[126] = (0xa6 ^ 0x97 ^ (0x66 ^ 0x61) << " ".length()) << " ".length();
		constantIndices[127] = 36 + 25 - -35 + 31;
		constantIndices[128] = " ".length() << (0x15 ^ 0x50 ^ (0x4f ^ 0x6e) << " ".length());
		constantIndices[129] = (0x3e ^ 0x6f) + (0x14 ^ 0x53) - ((0xb9 ^ 0x9a) << " ".length()) + (0x74 ^ 0x5b);
		constantIndices[130] = (" ".length() ^ " ".length() << ("   ".length() << " ".length())) << " ".length();
		constantIndices[131] = (0xc ^ 0x21) + (0xd7 ^ 0xbe) - (0x44 ^ 0x17)
				+ (" ".length() << ("   ".length() << " ".length()));
		constantIndices[132] = (0x89 ^ 0xa8) << (" ".length() << " ".length());
		constantIndices[133] = 111 + 3 - 63 + 82;
		constantIndices[134] = ((0x16 ^ 0xd) << (" ".length() << " ".length()) ^ (0xaf ^ 0x80)) << " ".length();
		constantIndices[135] = (2 ^ 0xf) + (129 + 114 - 165 + 55) - (0x36 ^ 0x65) + ((0xa1 ^ 0xa8) << "   ".length());
		constantIndices[136] = (0x66 ^ 0x77) << "   ".length();
		constantIndices[137] = 100 + 90 - 73 + 18 + (" ".length() << (0x97 ^ 0x90))
				- ("   ".length() << ("   ".length() << " ".length())) + ((0x68 ^ 0x49) << " ".length());
		constantIndices[138] = (0xf6 ^ 0xb3) << " ".length();
		constantIndices[139] = 59 + 103 - 64 + 41;
		constantIndices[140] = (95 + 21 - -10 + 21 ^ (0x4f ^ 0x44) << (" ".length() << (" ".length() << " ".length())))
				<< (" ".length() << " ".length());
		constantIndices[141] = 68 + 77 - 136 + 132;
		constantIndices[142] = (142 + 100 - 214 + 173 ^ (0xdb ^ 0x9c) << " ".length()) << " ".length();
		constantIndices[143] = ((0xe3 ^ 0xc0) << " ".length()) + ((0xba ^ 0x91) << " ".length())
				- ((0xe ^ 0x19) << (" ".length() << " ".length())) + (0xcf ^ 0x80);
		constantIndices[144] = (0x7e ^ 0x77) << (" ".length() << (" ".length() << " ".length()));
		constantIndices[145] = 134 + 119 - 146 + 38;
		constantIndices[146] = (0xc1 ^ 0x88) << " ".length();
		constantIndices[147] = 25 + 46 - 49 + 125;
		constantIndices[148] = (0x50 ^ 0x75) << (" ".length() << " ".length());
		constantIndices[149] = (0x78 ^ 0x5f) + ((0x46 ^ 0x77) << " ".length()) - ((0xbf ^ 0x8a) << " ".length())
				+ ((0x6d ^ 0x56) << " ".length());
		constantIndices[150] = (0x70 ^ 0x3b) << " ".length();
		constantIndices[151] = ((0x97 ^ 0x8e) << (" ".length() << " ".length())) + (0xb5 ^ 0x86)
				- ((0x91 ^ 0x80) << "   ".length()) + ((0x96 ^ 0x87) << "   ".length());
		constantIndices[152] = (9 ^ 0x1a) << "   ".length();
		constantIndices[153] = 122 + 87 - 192 + 136;
		constantIndices[154] = (187 + 13 - 122 + 119 ^ (0x19 ^ 8) << "   ".length()) << " ".length();
		constantIndices[155] = ((0x72 ^ 0x65) << " ".length()) + ((0xb2 ^ 0xb5) << " ".length()) - "   ".length()
				+ ((0xa1 ^ 0x90) << " ".length());
		constantIndices[156] = (0x9e ^ 0xb9) << (" ".length() << " ".length());
		constantIndices[157] = 66 + 53 - 60 + 98;
		constantIndices[158] = (0x1a ^ 0x79 ^ (0x99 ^ 0x92) << (" ".length() << " ".length())) << " ".length();
		constantIndices[159] = ((0x8b ^ 0x90) << (" ".length() << " ".length())) + (0xca ^ 0xbf)
				- ((0xc3 ^ 0xc6) << (" ".length() << (" ".length() << " ".length()))) + ((0x8f ^ 0x88) << " ".length());
		constantIndices[160] = (47 + 88 - 42 + 34 ^ (0x56 ^ 0x6b) << " ".length())
				<< (0x3e ^ 0x7b ^ " ".length() << ("   ".length() << " ".length()));
		constantIndices[161] = 21 + 97 - -12 + 31;
		constantIndices[162] = ((0x6b ^ 0x76) << (" ".length() << " ".length()) ^ (0x9c ^ 0xb9)) << " ".length();
		constantIndices[163] = 142 + 154 - 272 + 133 + ((0xa5 ^ 0x8e) << " ".length()) - ((0x61 ^ 0x34) << " ".length())
				+ ((0x67 ^ 0x4a) << " ".length());
		constantIndices[164] = (0x5f ^ 0x76) << (" ".length() << " ".length());
		constantIndices[165] = 14 + 134 - 94 + 109 + ((0x64 ^ 0x43) << " ".length()) - ((0x50 ^ 0x23) << " ".length())
				+ ((0xf8 ^ 0xb5) << " ".length());
		constantIndices[166] = ((0x35 ^ 0x32) << " ".length() ^ (0x15 ^ 0x48)) << " ".length();
		constantIndices[167] = ((0xb ^ 0x4c) << " ".length()) + (0x41 ^ 0x5e) - ((0x48 ^ 0x41) << " ".length())
				+ ("   ".length() << (" ".length() << " ".length()));
		constantIndices[168] = (5 ^ 0x10) << "   ".length();
		constantIndices[169] = (0x47 ^ 0) + (0xf9 ^ 0x84) - ((0x73 ^ 0x54) << (" ".length() << " ".length()))
				+ (44 + 82 - 44 + 47);
		constantIndices[170] = (0x2a ^ 0x7f) << " ".length();
		constantIndices[171] = 158 + 54 - 207 + 166;
		constantIndices[172] = (0x5b ^ 0x70) << (" ".length() << " ".length());
		constantIndices[173] = 127 + 22 - 127 + 151;
		constantIndices[174] = ((0xca ^ 0xb9) << " ".length() ^ 53 + 64 - 85 + 145) << " ".length();
		constantIndices[175] = 34 + 92 - 125 + 174;
		constantIndices[176] = (0x82 ^ 0x89) << (" ".length() << (" ".length() << " ".length()));
		constantIndices[177] = ((0xa4 ^ 0xad) << (" ".length() << (" ".length() << " ".length()))) + (0x41 ^ 0x68)
				- (76 + 33 - -5 + 31) + (115 + 13 - 97 + 106);
		constantIndices[178] = ((0xc3 ^ 0xb0) << " ".length() ^ 4 + 125 - 84 + 146) << " ".length();
		constantIndices[179] = 18 + 115 - 33 + 41 + ((0x62 ^ 0x49) << " ".length()) - (17 + 41 - -62 + 53) + (0xc1 ^ 0xbc);
		constantIndices[180] = (0x1d ^ 0x5a ^ (0x5c ^ 0x69) << " ".length()) << (" ".length() << " ".length());
		constantIndices[181] = 63 + 66 - 125 + 155 + ((0x65 ^ 0x62) << " ".length())
				- ((0x8f ^ 0xac) << (" ".length() << " ".length())) + ((0x6a ^ 0x4f) << (" ".length() << " ".length()));
		constantIndices[182] = (7 ^ 0x58 ^ " ".length() << (" ".length() << " ".length())) << " ".length();
		constantIndices[183] = 115 + 147 - 82 + 3;
		constantIndices[184] = (0x35 ^ 0x22) << "   ".length();
		constantIndices[185] = 78 + 70 - 50 + 87;
		constantIndices[186] = (0x61 ^ 0x3c) << " ".length();
		constantIndices[187] = 83 + 173 - 147 + 78;
		constantIndices[188] = (0x67 ^ 0x6c ^ (0x17 ^ 0x1e) << (" ".length() << " ".length()))
				<< (" ".length() << " ".length());
		constantIndices[189] = 101 + 32 - 22 + 78;
		constantIndices[190] = (0x2b ^ 0x74) << " ".length();
		constantIndices[191] = ((0xd2 ^ 0x9d) << " ".length()) + (0xdf ^ 0x90)
				- ((0xc ^ 0x39) << (" ".length() << " ".length())) + ((0xc2 ^ 0x91) << " ".length());
		constantIndices[192] = "   ".length() << ("   ".length() << " ".length());
		constantIndices[193] = (0x5d ^ 0x6a) + (0x48 ^ 0x4d) - ("   ".length() << "   ".length()) + (116 + 127 - 230 + 144);
		constantIndices[194] = (0x24 ^ 0x45) << " ".length();
		constantIndices[195] = 126 + 51 - 118 + 136;
		constantIndices[196] = ((0x90 ^ 0x9b) << (" ".length() << " ".length()) ^ (0x75 ^ 0x68))
				<< (" ".length() << " ".length());
		constantIndices[197] = 147 + 116 - 180 + 114;
		constantIndices[198] = (0x4a ^ 0x61 ^ (0x85 ^ 0x8c) << "   ".length()) << " ".length();
		constantIndices[199] = (" ".length() << (" ".length() << (" ".length() << " ".length()))) + (0x2d ^ 0x16)
				- -(2 ^ 0x11) + (0xa8 ^ 0xc1);
		constantIndices[200] = (0x5a ^ 0x43) << "   ".length();
		constantIndices[201] = ((0x1c ^ 0x37) << " ".length()) + (63 + 106 - 95 + 81) - (0xc1 ^ 0x82) + (0x28 ^ 0x33);
		constantIndices[202] = (0xa ^ 0x6f) << " ".length();
		constantIndices[203] = (0x37 ^ 4) + (0x1f ^ 0x24) - -(0x80 ^ 0xbc) + (0xbd ^ 0x9c);
		constantIndices[204] = ((0x53 ^ 0x5c) << " ".length() ^ (0x13 ^ 0x3e)) << (" ".length() << " ".length());
		constantIndices[205] = 32 + 168 - 132 + 137;
		constantIndices[206] = ((0xdc ^ 0xb9) << " ".length() ^ 47 + 2 - -59 + 65) << " ".length();
		constantIndices[207] = 136 + 13 - 108 + 166;
		constantIndices[208] = (0x1b ^ 0x16) << (" ".length() << (" ".length() << " ".length()));
		constantIndices[209] = 89 + 34 - -85 + 1;
		constantIndices[210] = (0x61 ^ 8) << " ".length();
		constantIndices[211] = 103 + 112 - 128 + 124;
		constantIndices[212] = (64 + 137 - 119 + 63 ^ (0x94 ^ 0xbd) << (" ".length() << " ".length()))
				<< (" ".length() << " ".length());
		constantIndices[213] = 31 + 166 - 182 + 182 + (151 + 135 - 174 + 47) - (94 + 248 - 323 + 260)
				+ ((0x91 ^ 0x80) << "   ".length());
		constantIndices[214] = (0x5d ^ 0x36) << " ".length();
		constantIndices[215] = 50 + 151 - 129 + 143;
		constantIndices[216] = (0xa5 ^ 0xbe) << "   ".length();
		constantIndices[217] = (" ".length() << (0xac ^ 0xa9)) + ((0x65 ^ 0x72) << " ".length())
				- ((0x4a ^ 0x55) << " ".length()) + (108 + 107 - 36 + 22);
		constantIndices[218] = ((0x2a ^ 0x35) << (" ".length() << " ".length()) ^ (0x1a ^ 0xb)) << " ".length();
		constantIndices[219] = 141 + 212 - 285 + 151;
		constantIndices[220] = ((0x36 ^ 0x25) << (" ".length() << " ".length()) ^ (9 ^ 0x72))
				<< (" ".length() << " ".length());
		constantIndices[221] = (0x9d ^ 0x82) + (169 + 73 - 133 + 80) - ((0x17 ^ 0xe) << (" ".length() << " ".length()))
				+ (0x7e ^ 0x1b);
		constantIndices[222] = ((0x4a ^ 0x7d) << " ".length() ^ " ".length()) << " ".length();
		constantIndices[223] = 88 + 27 - -51 + 3 + (0x57 ^ 0x1e) - (89 + 115 - 167 + 144) + ((0xfe ^ 0xaf) << " ".length());
		constantIndices[224] = (50 + 131 - 143 + 121 ^ (0x53 ^ 0x40) << "   ".length())
				<< ((6 ^ 0x11) << " ".length() ^ (0x2a ^ 1));
		constantIndices[225] = 100 + 46 - 25 + 104;
		constantIndices[226] = (0xf ^ 0x7e) << " ".length();
		constantIndices[227] = ((0x14 ^ 0x31) << (" ".length() << " ".length())) + ((0x3a ^ 0x7d) << " ".length())
				- (0x38 ^ 0x49) + ((0x13 ^ 0xa) << " ".length());
		constantIndices[228] = (9 ^ 0x6a ^ (0x47 ^ 0x6a) << " ".length()) << (" ".length() << " ".length());
		constantIndices[229] = 142 + 67 - 29 + 49;
		constantIndices[230] = (0x73 ^ 0x4e ^ (0x6b ^ 0x4c) << " ".length()) << " ".length();
		constantIndices[231] = 86 + 194 - 232 + 183;
		constantIndices[232] = ((0x1b ^ 0xe) << " ".length() ^ (0x18 ^ 0x2f)) << "   ".length();
		constantIndices[233] = ((0x28 ^ 0x6f) << " ".length()) + (77 + 17 - -74 + 25) - (161 + 279 - 409 + 278)
				+ (63 + 24 - 9 + 129);
		constantIndices[234] = (0xf3 ^ 0x86) << " ".length();
		constantIndices[235] = 185 + 79 - 31 + 2;
		constantIndices[236] = (0x59 ^ 0x62) << (" ".length() << " ".length());
		constantIndices[237] = 92 + 150 - 159 + 154;
		constantIndices[238] = (0xf7 ^ 0x98 ^ "   ".length() << "   ".length()) << " ".length();
		constantIndices[239] = 17 + 27 - 9 + 204;
		constantIndices[240] = (0x7e ^ 0x71) << (" ".length() << (" ".length() << " ".length()));
		constantIndices[241] = 21 + 153 - -36 + 31;
		constantIndices[242] = ((0xdf ^ 0xaa) << " ".length() ^ 57 + 145 - 135 + 80) << " ".length();
		constantIndices[243] = 46 + 190 - 152 + 159;
		constantIndices[244] = (111 + 37 - 41 + 76 ^ (0x21 ^ 0x64) << " ".length()) << (" ".length() << " ".length());
		constantIndices[245] = 108 + 55 - 53 + 135;
		constantIndices[246] = ((0x8a ^ 0x83) << (" ".length() << " ".length()) ^ (0x74 ^ 0x2b)) << " ".length();
		constantIndices[247] = 20 + 80 - -34 + 113;
		constantIndices[248] = (0xfd ^ 0x9e ^ (0x96 ^ 0x89) << (" ".length() << " ".length())) << "   ".length();
		constantIndices[249] = ((0x66 ^ 0x3f) << " ".length()) + (" ".length() << (" ".length() << " ".length()))
				- ("   ".length() << (" ".length() << (" ".length() << " ".length()))) + (0x10 ^ 0x63);
		constantIndices[250] = ((0x64 ^ 0xf) << " ".length() ^ 146 + 90 - 156 + 91) << " ".length();
		constantIndices[251] = 38 + 117 - 115 + 139 + ((0x5f ^ 0x52) << " ".length()) - (81 + 135 - 150 + 121)
				+ (138 + 28 - 2 + 69);
		constantIndices[252] = (0x8f ^ 0xb0) << (" ".length() << " ".length());
		constantIndices[253] = ((0xbe ^ 0x9b) << " ".length()) + (72 + 40 - -73 + 52) - (104 + 83 - 137 + 131) + (0xcb ^ 0xb0);
		constantIndices[254] = ((0xd0 ^ 0xc3) << " ".length()) + ((0x69 ^ 0x7e) << " ".length()) - (0xba ^ 0x91)
				+ ((0x5e ^ 0x75) << " ".length()) << " ".length();
		constantIndices[255] = 106 + 7 - -4 + 20 + (" ".length() << ("   ".length() << " ".length())) - -(0xa5 ^ 0x95)
				+ ("   ".length() << " ".length());
		constantIndices[256] = " ".length() << (" ".length() << "   ".length());
		constantIndices[257] = ((0x38 ^ 0x3f) << (" ".length() << (" ".length() << " ".length()))) + (0xa1 ^ 0xa6)
				- -(0x5c ^ 0x43) + (0x77 ^ 0x1c);
		constantIndices[258] = 33 + 6 - -32 + 58 << " ".length();
		constantIndices[259] = 100 + 108 - 74 + 15 + (116 + 77 - 47 + 1) - (129 + 97 - 100 + 5 << " ".length())
				+ (153 + 24 - 142 + 190);
		constantIndices[260] = ("   ".length() << "   ".length() ^ (0x24 ^ 0x7d)) << (" ".length() << " ".length());
		constantIndices[261] = ((0x60 ^ 0x6b) << (" ".length() << " ".length())) + (0x49 ^ 0x50) - -(113 + 48 - 30 + 39)
				+ ((0x58 ^ 0x53) << " ".length());
		constantIndices[262] = ((0x5b ^ 0x6e) << " ".length()) + ((7 ^ 8) << " ".length()) - (0xc ^ 1)
				+ (" ".length() << "   ".length()) << " ".length();
		constantIndices[263] = 238 + 225 - 241 + 41;
		constantIndices[264] = (0x55 ^ 0x74) << "   ".length();
		constantIndices[265] = ((0xdd ^ 0xc0) << " ".length()) + (40 + 10 - 15 + 112) - ((0x91 ^ 0x96) << " ".length())
				+ ((0xe ^ 0x2b) << " ".length());
		constantIndices[266] = ((0x60 ^ 0x77) << " ".length()) + ((0x67 ^ 0x44) << " ".length()) - -(0x28 ^ 0x27)
				+ (" ".length() << " ".length()) << " ".length();
		constantIndices[267] = 25 + 85 - 8 + 35 + (12 + 39 - -66 + 18) - (188 + 42 - 211 + 200)
				+ ((0xf3 ^ 0x98) << " ".length());
		constantIndices[268] = ((0x65 ^ 8) << " ".length() ^ 9 + 113 - -2 + 29) << (" ".length() << " ".length());
		constantIndices[269] = (0x1d ^ 0x74) + (36 + 161 - 155 + 189) - ((0x4f ^ 8) << (" ".length() << " ".length()))
				+ (52 + 160 - 179 + 184);
		constantIndices[270] = (0x27 ^ 0x1c) + ((0xaf ^ 0xb2) << " ".length()) - (0x6d ^ 0x34) + (0xfd ^ 0x96) << " ".length();
		constantIndices[271] = 205 + 227 - 351 + 190;
		constantIndices[272] = (0xa3 ^ 0xb2) << (" ".length() << (" ".length() << " ".length()));
		constantIndices[273] = 199 + 35 - -5 + 34;
		constantIndices[274] = ((0x57 ^ 0x48) << (" ".length() << " ".length())) + ((0x1c ^ 0x25) << " ".length())
				- (110 + 72 - 41 + 0) + ((0x60 ^ 0x65) << "   ".length()) << " ".length();
		constantIndices[275] = ((0x42 ^ 0x7f) << (" ".length() << " ".length())) + (143 + 18 - 24 + 102)
				- (138 + 44 - 55 + 82) + " ".length();
		constantIndices[276] = (77 + 91 - 143 + 110 ^ (0xa3 ^ 0xc2) << " ".length()) << (" ".length() << " ".length());
		constantIndices[277] = ((0x12 ^ 0x19) << " ".length()) + ((0x6b ^ 0x6e) << "   ".length()) - -(0x6e ^ 0xb)
				+ ((0x8a ^ 0xb3) << " ".length());
		constantIndices[278] = 40 + 87 - 114 + 126 << " ".length();
		constantIndices[279] = (0xdd ^ 0xba) + (0x70 ^ 0x2b) - ((0x21 ^ 0x78) << " ".length()) + (76 + 62 - 103 + 228);
		constantIndices[280] = (0xa7 ^ 0x84) << "   ".length();
		constantIndices[281] = 67 + 220 - 197 + 179 + (0xc5 ^ 0x94) - (80 + 156 - 26 + 97) + ((0x59 ^ 0x2e) << " ".length());
		constantIndices[282] = 0 + 11 - -7 + 123 << " ".length();
		constantIndices[283] = 242 + 82 - 305 + 264;
		constantIndices[284] = (0x46 ^ 0x75 ^ (0x47 ^ 0x5a) << (" ".length() << " ".length()))
				<< (" ".length() << " ".length());
		constantIndices[285] = 220 + 165 - 235 + 135;
		constantIndices[286] = 7 + 20 - -35 + 81 << " ".length();
		constantIndices[287] = (0x75 ^ 0x2e) + ((0x89 ^ 0x8c) << "   ".length()) - -(0x32 ^ 0x14)
				+ ((0x95 ^ 0xae) << " ".length());
		constantIndices[288] = (" ".length() ^ " ".length() << "   ".length())
				<< (0x2f ^ 0x44 ^ (0xf6 ^ 0xc1) << " ".length());
		constantIndices[289] = ((0x25 ^ 0x1a) << (" ".length() << " ".length()))
				+ ((0x3c ^ 0x7f) << (" ".length() << " ".length())) - (121 + 60 - 66 + 164)
				+ ("   ".length() << (" ".length() << (" ".length() << " ".length())));
		constantIndices[290] = (0x60 ^ 0x79) + ((0xb9 ^ 0xb0) << "   ".length()) - (0xc3 ^ 0x9c) + (64 + 87 - 43 + 35)
				<< " ".length();
		constantIndices[291] = 97 + 54 - -33 + 107;
		constantIndices[292] = ((1 ^ 0x14) << " ".length() ^ (0xc0 ^ 0xa3)) << (" ".length() << " ".length());
		constantIndices[293] = 254 + 12 - 224 + 251;
		constantIndices[294] = ((0x7d ^ 0x60) << (" ".length() << " ".length())) + (0x4d ^ 0x48) - " ".length()
				+ (0x4e ^ 0x55) << " ".length();
		constantIndices[295] = 183 + 7 - 27 + 132;
		constantIndices[296] = ((0x49 ^ 0x5e) << "   ".length() ^ 104 + 146 - 241 + 148) << "   ".length();
		constantIndices[297] = 62 + 136 - 195 + 294;
		constantIndices[298] = (0x66 ^ 0x71) + ((0xb0 ^ 0xb7) << "   ".length()) - -(0x54 ^ 0x4f) + (0x92 ^ 0xb9)
				<< " ".length();
		constantIndices[299] = (53 + 8 - 37 + 121 << " ".length()) + (0x3b ^ 0x66) - (119 + 14 - 112 + 116 << " ".length())
				+ ((0xc9 ^ 0x96) << " ".length());
		constantIndices[300] = (0xdb ^ 0x90) << (" ".length() << " ".length());
		constantIndices[301] = ((0x8c ^ 0x81) << "   ".length()) + (117 + 18 - 29 + 55) - ((0xcd ^ 0x8a) << " ".length())
				+ ((0xf3 ^ 0xaa) << " ".length());
		constantIndices[302] = (0x29 ^ 0x22) + ((0xe0 ^ 0xab) << " ".length()) - ((0x26 ^ 7) << " ".length())
				+ ((0x85 ^ 0x82) << "   ".length()) << " ".length();
		constantIndices[303] = 193 + 22 - 117 + 205;
		constantIndices[304] = ((0x22 ^ 0x25) << " ".length() ^ (0xdc ^ 0xc1))
				<< (" ".length() << (" ".length() << " ".length()));
		constantIndices[305] = 174 + 6 - 132 + 257;
		constantIndices[306] = ("   ".length() << (" ".length() << " ".length()))
				+ ((0x7a ^ 0x5f) << (" ".length() << " ".length())) - (0xc0 ^ 0x9b)
				+ ((0x48 ^ 0x5d) << (" ".length() << " ".length())) << " ".length();
		constantIndices[307] = 123 + 30 - 49 + 113 + (37 + 12 - -143 + 69) - (252 + 240 - 431 + 374)
				+ ((0x7d ^ 0x5c) << "   ".length());
		constantIndices[308] = (0x14 ^ 0x37 ^ (0x91 ^ 0xa6) << " ".length()) << (" ".length() << " ".length());
		constantIndices[309] = 83 + 128 - 153 + 251;
		constantIndices[310] = 39 + 92 - 115 + 139 << " ".length();
		constantIndices[311] = (117 + 112 - 152 + 60 << " ".length()) + (0x5e ^ 0x11) - (57 + 49 - 48 + 71 << " ".length())
				+ ((0x12 ^ 9) << "   ".length());
		constantIndices[312] = (0x1c ^ 0x3d ^ "   ".length() << " ".length()) << "   ".length();
		constantIndices[313] = 117 + 170 - 197 + 223;
		constantIndices[314] = (0xe7 ^ 0x90) + (0x23 ^ 6) - (16 + 120 - 7 + 12) + ((1 ^ 0x46) << " ".length()) << " ".length();
		constantIndices[315] = 71 + 96 - -23 + 125;
		constantIndices[316] = (0x1d ^ 0x52) << (" ".length() << " ".length());
		constantIndices[317] = 98 + 83 - 109 + 67 + ((0x44 ^ 0x65) << (" ".length() << " ".length()))
				- ((0x35 ^ 0x26) << "   ".length()) + ((0x33 ^ 0x50) << " ".length());
		constantIndices[318] = 64 + 107 - 34 + 20 + ((0xae ^ 0xb5) << (" ".length() << " ".length())) - (16 + 231 - 77 + 89)
				+ (65 + 17 - -66 + 5) << " ".length();
		constantIndices[319] = 76 + 51 - -48 + 144;
		constantIndices[320] = ((0x38 ^ 0x25) << (" ".length() << " ".length()) ^ (0xf2 ^ 0x83))
				<< ("   ".length() << " ".length());
		constantIndices[321] = 284 + 286 - 264 + 15;
		constantIndices[322] = ((0x52 ^ 0x4d) << " ".length()) + (49 + 82 - 24 + 20) - ((0x50 ^ 7) << " ".length())
				+ ((0xb ^ 0x42) << " ".length()) << " ".length();
		constantIndices[323] = 1 + 140 - -39 + 43 + ((0x6f ^ 0x44) << (" ".length() << " ".length()))
				- ((0x95 ^ 0xb8) << (" ".length() << " ".length())) + ((0x3b ^ 0x20) << (" ".length() << " ".length()));
		constantIndices[324] = (0xc2 ^ 0x93) << (" ".length() << " ".length());
		constantIndices[325] = 267 + 217 - 286 + 127;
		constantIndices[326] = 78 + 108 - 146 + 123 << " ".length();
		constantIndices[327] = (108 + 48 - 2 + 7 << " ".length())
				+ ((0x49 ^ 0x40) << (" ".length() << (" ".length() << " ".length()))) - (414 + 187 - 455 + 305)
				+ ((0x66 ^ 0x41) << "   ".length());
		constantIndices[328] = (0x49 ^ 0x60) << "   ".length();
		constantIndices[329] = 47 + 33 - -138 + 111;
		constantIndices[330] = ((0xac ^ 0xbd) << " ".length())
				+ (" ".length() << (" ".length() << (" ".length() << " ".length()))) - -(4 ^ 0x6c) + (0x93 ^ 0x98)
				<< " ".length();
		constantIndices[331] = 103 + 237 - 179 + 108 + (12 + 6 - -39 + 164) - (166 + 137 - 138 + 6)
				+ ("   ".length() << (" ".length() << " ".length()));
		constantIndices[332] = ((0x23 ^ 0x1c) << " ".length() ^ (0xae ^ 0x83)) << (" ".length() << " ".length());
		constantIndices[333] = 36 + 39 - -242 + 16;
		constantIndices[334] = 60 + 44 - 90 + 153 << " ".length();
		// Entry 335 is never used as a slot; it gives the length of stringTable in initStrings.
		constantIndices[335] = 90 + 17 - -29 + 199;
	}

	/**
	 * Plain less-than comparison used as the loop condition in xorDecode; for example
	 * isLessThan(2, 3) is true and isLessThan(3, 3) is false, so the loop stops after the last
	 * character.
	 */
	private static boolean isLessThan(int n, int m) {
		return n < m;
	}
}
