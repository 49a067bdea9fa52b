/*
 * Stands in for the assets data service the app reaches at
 * <server address>/FixedAssetsDataService.asmx/<method>: a small HTTP server (the JDK's
 * com.sun.net.httpserver) on 127.0.0.1 over an H2 database in MSSQLServer mode, created from
 * schema.sql and data.sql beside this file. Every reply is the JSON text alone, computed from the
 * database; what the app saves, deletes or counts is stored and seen by the next call.
 *
 * Requests: a body starting with "{" is JSON (the app's OkHttp posts send JSON under a form content
 * type), any other body is a form; query parameters are merged in (decoded where decodable).
 * Where-clauses, column lists, sort columns and table names sent by the app are run as given (that is
 * the protocol); the one rewrite is CONVERT(varchar(n),col,111) -> FORMATDATETIME(col,'yyyy/MM/dd').
 * H2 already reads the app's "status = 1AND" and "'01'AND" (no space before AND) and left(zclb,2),
 * so those need no rewrite. The server's own SQL takes values as parameters.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class FixedAssetsDataService {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern CONVERT_111 = Pattern.compile(
            "(?i)CONVERT\\s*\\(\\s*n?varchar\\s*\\(\\s*\\d+\\s*\\)\\s*,\\s*([^,()]+?)\\s*,\\s*111\\s*\\)");
    /** Methods whose Data is a string (the others answer with a list of rows, [] on failure). */
    private static final java.util.Set<String> STRING_DATA = java.util.Set.of("savePhoto", "updatePhoto", "generateZcid",
            "getZclbChild", "generateZcbh", "newFixedAssetData", "updateFixedAssetData", "delFixedAssetData", "generatePdbh",
            "saveAssetInventoryData", "delAssetInventoryData");
    /** Master tables the app may list: table -> [order column, filter column used when strWhere is given]. */
    private static final Map<String, String[]> MASTERS = new LinkedHashMap<>();
    static {
        MASTERS.put("T_ZCLB", new String[] {"LBID", null}); // filtered through sys_yh_zclb (strWhere = yh_no)
        MASTERS.put("T_YT", new String[] {"YTID", null});
        MASTERS.put("T_FROMTO", new String[] {"FID", "FType"});
        MASTERS.put("BM", new String[] {"bm_id", null});
        MASTERS.put("T_JL", new String[] {"JLID", null});
        MASTERS.put("T_CFWZ", new String[] {"CID", null});
        MASTERS.put("T_SYXZ", new String[] {"SID", null});
        MASTERS.put("EMPLOYEE", new String[] {"em_id", "bm_id"});
    }

    private final Connection db;
    private final HttpServer http;
    private final ExecutorService pool;

    public static void main(String[] args) throws Exception {
        FixedAssetsDataService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Assets data service stand-in at " + s.url() + "/FixedAssetsDataService.asmx/");
    }

    /** Starts a server with a fresh database on the given port (0 = a free port). */
    public static FixedAssetsDataService start(int port) throws Exception {
        return new FixedAssetsDataService(port);
    }

    public FixedAssetsDataService(int port) throws Exception {
        // H2's driver is called directly (not through DriverManager), so a test class loader that loads its own
        // copy of H2 finds it too. Case-preserving names: a column's name as created is its JSON key.
        db = new org.h2.Driver().connect("jdbc:h2:mem:assets" + COUNTER.incrementAndGet()
                + ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE;DB_CLOSE_DELAY=-1",
                new java.util.Properties());
        for (String script : new String[] {"/server/schema.sql", "/server/data.sql"}) {
            try (InputStream in = FixedAssetsDataService.class.getResourceAsStream(script)) {
                if (in == null) throw new IllegalStateException("missing resource " + script);
                org.h2.tools.RunScript.execute(db, new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "assets-data-service");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/FixedAssetsDataService.asmx/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    /** The live database connection (tests may read and write rows through it). */
    public Connection connection() { return db; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try {
            db.createStatement().execute("SHUTDOWN");
        } catch (SQLException ignored) {
            // already closed
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath(), method = path.substring(path.lastIndexOf('/') + 1);
        Map<String, Object> reply;
        try {
            JsonObject p = params(ex);
            synchronized (db) {
                reply = call(method, p);
            }
        } catch (Exception e) {
            reply = fail(e.getMessage() == null ? e.toString() : e.getMessage().split("\n")[0].replaceFirst(";? ?SQL statement:$", ""));
        }
        if (!STRING_DATA.contains(method) && "".equals(reply.get("Data"))) reply.put("Data", new ArrayList<>());
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query parameters, then the body: JSON when it starts with "{", an urlencoded form otherwise. */
    private static JsonObject params(HttpExchange ex) throws java.io.IOException {
        JsonObject p = new JsonObject();
        form(ex.getRequestURI().getRawQuery(), p);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                p.add(e.getKey(), e.getValue());
            }
        } else {
            form(body, p);
        }
        return p;
    }

    private static void form(String text, JsonObject into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : decode(pair.substring(i + 1));
            if (!k.isEmpty()) into.addProperty(k, v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // not url-encoded (the app builds some GET queries with String.format)
        }
    }

    // ---------------------------------------------------------------- methods

    private Map<String, Object> call(String method, JsonObject p) throws Exception {
        switch (method) {
            case "checkLoginForPost": {
                List<Map<String, Object>> r = rows("SELECT u.yh_code AS yh_code, u.yh_no AS yh_no, u.yh_name AS yh_name,"
                        + " b.bm_name AS Bm_name, u.bm_id AS Bm_id FROM SYS_YH u LEFT JOIN BM b ON b.bm_id = u.bm_id"
                        + " WHERE u.yh_name = ? AND u.yh_pwd = ?", str(p, "yh_name"), str(p, "yh_pwd"));
                return r.isEmpty() ? fail("用户名或密码错误") : ok(r);
            }
            case "getRightsByYhno": {
                List<Map<String, Object>> r = rows("SELECT id, yh_no, kind, windowname, functionname, operation, accessright,"
                        + " viewflag, saveflag, checkflag, printflag FROM SYS_QX WHERE yh_no = ? ORDER BY id", str(p, "yh_no"));
                return r.isEmpty() ? fail("该用户没有权限记录") : ok(r);
            }
            case "getFixedAssetsListData": return page(p, "V_ZC");
            case "getAssetsInventoryListData": return page(p, "V_PD");
            case "getPhoto": {
                List<Map<String, Object>> r = rows("SELECT ZCID, Photo FROM T_ZCPHOTO WHERE ZCID = ?", str(p, "strZcid", "ZCID"));
                return r.isEmpty() ? fail("没有照片") : ok(r);
            }
            case "savePhoto":
            case "updatePhoto": {
                String zcid = str(p, "ZCID", "strZcid"), photo = str(p, "Photo");
                if (blank(zcid) || blank(photo)) return fail("缺少 ZCID 或 Photo");
                photo = photo.replace(' ', '+').replaceAll("\\s", ""); // line breaks of Base64.DEFAULT; '+' lost by a form
                try {
                    Base64.getDecoder().decode(photo);
                } catch (IllegalArgumentException e) {
                    return fail("Photo 不是有效的 Base64: " + e.getMessage());
                }
                update("MERGE INTO T_ZCPHOTO (ZCID, Photo, ADDDATE) KEY (ZCID) VALUES (?, ?, CURRENT_TIMESTAMP)", zcid, photo);
                return ok(zcid);
            }
            case "generateZcid": return ok(newZcid());
            case "getZclbChild": {
                Object n = one("SELECT COUNT(*) FROM T_ZCLB WHERE ParentID = ?", str(p, "strZclbId"));
                return ((Number) n).intValue() > 0 ? fail("父类别不能作为资产类别,请选择它的子类") : ok("0");
            }
            case "generateZcbh": {
                String lbid = str(p, "strZclbid");
                if (blank(lbid)) return fail("缺少类别 strZclbid");
                int max = 0;
                for (Map<String, Object> r : rows("SELECT ZCBH FROM T_ZC WHERE LEFT(ZCBH, ?) = ? AND LENGTH(ZCBH) = ?",
                        lbid.length(), lbid, lbid.length() + 4)) {
                    String tail = ((String) r.get("ZCBH")).substring(lbid.length());
                    if (tail.matches("\\d{4}")) max = Math.max(max, Integer.parseInt(tail));
                }
                return ok(lbid + String.format("%04d", max + 1));
            }
            case "newFixedAssetData": return saveAsset(p, true);
            case "updateFixedAssetData": return saveAsset(p, false);
            case "delFixedAssetData": {
                String zcid = str(p, "ZCID"), zcbh = str(p, "ZCBH");
                List<Map<String, Object>> r = blank(zcid)
                        ? rows("SELECT ZCID, STATUS FROM T_ZC WHERE ZCBH = ?", zcbh)
                        : rows("SELECT ZCID, STATUS FROM T_ZC WHERE ZCID = ?", zcid);
                if (r.isEmpty()) return fail("资产不存在");
                Object status = r.get(0).get("STATUS");
                if (status != null && ((Number) status).intValue() == 1) return fail("资产状态为[使(占)用中]，不能删除!");
                if (status != null && ((Number) status).intValue() == 2) return fail("资产状态为[已处置]，不能删除!");
                zcid = (String) r.get(0).get("ZCID");
                update("DELETE FROM T_ZCPHOTO WHERE ZCID = ?", zcid);
                return ok(String.valueOf(update("DELETE FROM T_ZC WHERE ZCID = ?", zcid)));
            }
            case "getMasterByTableNameAndOptions": {
                String table = String.valueOf(str(p, "strTableName")).trim().toUpperCase(), where = str(p, "strWhere");
                String[] m = MASTERS.get(table);
                if (m == null) return fail("不支持的表: " + table);
                if (blank(where) || "null".equalsIgnoreCase(where.trim())) {
                    return ok(rows("SELECT * FROM " + table + " ORDER BY " + m[0]));
                }
                if (table.equals("T_ZCLB")) {
                    return ok(rows("SELECT * FROM T_ZCLB WHERE LBID IN (SELECT zclb FROM sys_yh_zclb WHERE flag = 1"
                            + " AND yh_no = ?) ORDER BY LBID", where.trim()));
                }
                return ok(m[1] == null ? rows("SELECT * FROM " + table + " ORDER BY " + m[0])
                        : rows("SELECT * FROM " + table + " WHERE " + m[1] + " = ? ORDER BY " + m[0], where.trim()));
            }
            case "getUseHistory": {
                List<Map<String, Object>> r = rows("SELECT * FROM V_ZCSY WHERE ZCID = ? ORDER BY SID", str(p, "strZcid", "ZCID"));
                return r.isEmpty() ? fail("没有使用记录") : ok(r);
            }
            case "getDisposal": {
                List<Map<String, Object>> r = rows("SELECT * FROM V_ZCCL WHERE ZCID = ? ORDER BY CLID DESC", str(p, "strZcid", "ZCID"));
                return r.isEmpty() ? fail("没有处置记录") : ok(r);
            }
            case "getAssetDataForMakeInventory": {
                String where = str(p, "StrWhere");
                if (blank(where)) return fail("缺少查询条件 (StrWhere)");
                List<Map<String, Object>> r = rows("SELECT * FROM V_ZC WHERE " + sqlText(where) + "\nORDER BY ZCBH");
                return r.isEmpty() ? fail("数据未找到") : ok(r);
            }
            case "generatePdbh": return ok(newPdbh());
            case "saveAssetInventoryData": return saveInventory(p);
            case "getAssetsInventoryDetailsListData": {
                String pdbh = str(p, "pdbh");
                if (one("SELECT COUNT(*) FROM T_PD WHERE pdbh = ?", pdbh).equals(0L)) return fail("盘点单不存在");
                return ok(rows("SELECT * FROM V_PDMX WHERE pdbh = ? ORDER BY mxid", pdbh));
            }
            case "delAssetInventoryData": {
                String pdbh = str(p, "pdbh");
                List<Map<String, Object>> r = rows("SELECT pd_status FROM T_PD WHERE pdbh = ?", pdbh);
                if (r.isEmpty()) return fail("盘点单不存在");
                if (!Integer.valueOf(0).equals(r.get(0).get("pd_status"))) return fail("该盘点单号已结存，不能删除");
                update("DELETE FROM T_PDMX WHERE pdbh = ?", pdbh);
                return ok(String.valueOf(update("DELETE FROM T_PD WHERE pdbh = ?", pdbh)));
            }
            default: return fail("unknown method");
        }
    }

    /** The paged list query of the asset and inventory lists; the app's texts are run as given. */
    private Map<String, Object> page(JsonObject p, String defaultTable) throws SQLException {
        String where = str(p, "strWhereClause");
        if (blank(where)) return fail("缺少查询条件 (strWhereClause)");
        String table = or(str(p, "strTableOrViewName"), defaultTable), cols = or(str(p, "strColumns"), "*");
        String sort = str(p, "strSortColumn"), dir = or(str(p, "strSortDirection"), "ASC");
        int size = num(p, "intPageSize", 20), page = Math.max(1, num(p, "intSelectedPage", 1));
        if (size <= 0) size = 20;
        String sql = "SELECT " + cols + " FROM " + table + " WHERE " + sqlText(where) + "\n"
                + (blank(sort) ? "" : "ORDER BY " + sort + " " + dir + " ")
                + "OFFSET " + (long) (page - 1) * size + " ROWS FETCH NEXT " + size + " ROWS ONLY";
        return ok(rows(sql));
    }

    /**
     * Insert (isNew) or update by ZCID of the asset record; keys are matched to T_ZC's columns in any case, others
     * are ignored. On insert a missing key takes the column's default (null for most) and a missing ZCID is
     * generated; on update only the keys sent are changed. An empty text for a number or date column is null.
     */
    private Map<String, Object> saveAsset(JsonObject p, boolean isNew) throws SQLException {
        Map<String, Integer> types = new LinkedHashMap<>();
        try (ResultSet rs = db.createStatement().executeQuery("SELECT * FROM T_ZC WHERE 1 = 0")) {
            ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) types.put(md.getColumnName(i).toUpperCase(), md.getColumnType(i));
        }
        String zcid = str(p, "ZCID");
        if (blank(zcid)) {
            if (!isNew) return fail("缺少 ZCID");
            zcid = newZcid();
        }
        boolean exists = !one("SELECT COUNT(*) FROM T_ZC WHERE ZCID = ?", zcid).equals(0L);
        if (isNew && exists) return fail("资产ID已存在: " + zcid);
        if (!isNew && !exists) return fail("资产不存在: " + zcid);
        List<String> cols = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        for (String key : p.keySet()) {
            Integer type = types.get(key.toUpperCase());
            if (type == null || key.equalsIgnoreCase("ZCID")) continue;
            String v = str(p, key);
            boolean text = type == Types.VARCHAR || type == Types.CHAR || type == Types.CLOB || type == Types.NVARCHAR;
            cols.add(key.toUpperCase());
            vals.add(v == null || (!text && v.trim().isEmpty()) ? null : text ? v : v.trim());
        }
        if (isNew) {
            cols.add("ZCID");
            vals.add(zcid);
            update("INSERT INTO T_ZC (" + String.join(", ", cols) + ") VALUES ("
                    + String.join(", ", java.util.Collections.nCopies(cols.size(), "?")) + ")", vals.toArray());
        } else if (!cols.isEmpty()) {
            vals.add(zcid);
            update("UPDATE T_ZC SET " + String.join(" = ?, ", cols) + " = ? WHERE ZCID = ?", vals.toArray());
        }
        return ok(zcid);
    }

    /** Mode 0 creates the sheet and its rows; Mode 1 sets the sheet's status and the rows' counts and remarks. */
    private Map<String, Object> saveInventory(JsonObject p) throws SQLException {
        int mode = num(p, "Mode", 0);
        JsonElement pdIn = obj(p.get("Pd")), list = obj(p.get("Listdata"));
        if (pdIn == null || !pdIn.isJsonObject()) return fail("缺少盘点单 Pd");
        JsonObject pd = pdIn.getAsJsonObject();
        JsonArray rowsIn = list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
        String pdbh = str(pd, "pdbh");
        db.setAutoCommit(false);
        try {
            if (mode == 0) {
                if (blank(pdbh)) pdbh = newPdbh();
                if (!one("SELECT COUNT(*) FROM T_PD WHERE pdbh = ?", pdbh).equals(0L)) {
                    db.rollback();
                    return fail("盘点单号已存在: " + pdbh);
                }
                update("INSERT INTO T_PD (pdbh, pdbm, bz, pd_date, beg_date, add_date, pd_status, pd_kind, pdr, Checked, flag, adder)"
                        + " VALUES (?, ?, ?, COALESCE(CAST(? AS TIMESTAMP), CURRENT_TIMESTAMP), CURRENT_TIMESTAMP,"
                        + " CURRENT_TIMESTAMP, COALESCE(CAST(? AS INT), 0), ?, ?, ?, ?, ?)", pdbh, str(pd, "pdbm"), str(pd, "bz"),
                        emptyToNull(str(pd, "pd_date")), emptyToNull(str(pd, "pd_status")), str(pd, "pd_kind"),
                        str(pd, "pdr"), str(pd, "Checked"), str(pd, "flag"), str(pd, "pdr"));
                for (JsonElement e : rowsIn) {
                    JsonObject r = e.getAsJsonObject();
                    String zcid = str(r, "zcid"), n = or(emptyToNull(str(r, "pd_num")), "0");
                    update("INSERT INTO T_PDMX (pdbh, zcid, nums, old_num, money, old_momey, pd_num, pd_num_str, bz)"
                            + " SELECT CAST(? AS VARCHAR), CAST(? AS VARCHAR), COALESCE(MAX(NUMS), 0), COALESCE(MAX(NUMS), 0),"
                            + " MAX(MRPRICE), MAX(MRPRICE), CAST(? AS INT), CAST(? AS VARCHAR), CAST(? AS VARCHAR)"
                            + " FROM T_ZC WHERE ZCID = ?", pdbh, zcid, n, n, str(r, "bz"), zcid);
                }
            } else {
                List<Map<String, Object>> s = rows("SELECT pd_status FROM T_PD WHERE pdbh = ?", pdbh);
                if (s.isEmpty() || !Integer.valueOf(0).equals(s.get(0).get("pd_status"))) {
                    db.rollback();
                    return fail(s.isEmpty() ? "盘点单不存在: " + pdbh : "该盘点单号已结存，不能修改");
                }
                update("UPDATE T_PD SET pd_status = COALESCE(CAST(? AS INT), pd_status),"
                        + " end_date = CASE WHEN COALESCE(CAST(? AS INT), 0) = 0 THEN end_date ELSE CURRENT_TIMESTAMP END WHERE pdbh = ?",
                        emptyToNull(str(pd, "pd_status")), emptyToNull(str(pd, "pd_status")), pdbh);
                for (JsonElement e : rowsIn) {
                    JsonObject r = e.getAsJsonObject();
                    String n = or(emptyToNull(str(r, "pd_num")), "0"), mxid = str(r, "mxid");
                    if (mxid != null && mxid.matches("\\s*[1-9]\\d*\\s*")) {
                        update("UPDATE T_PDMX SET pd_num = ?, pd_num_str = ?, bz = ? WHERE mxid = ? AND pdbh = ?",
                                n, n, str(r, "bz"), mxid.trim(), pdbh);
                    } else {
                        update("UPDATE T_PDMX SET pd_num = ?, pd_num_str = ?, bz = ? WHERE pdbh = ? AND zcid = ?",
                                n, n, str(r, "bz"), pdbh, str(r, "zcid"));
                    }
                }
            }
            db.commit();
            return ok(pdbh);
        } catch (SQLException | RuntimeException e) {
            db.rollback();
            throw e;
        } finally {
            db.setAutoCommit(true);
        }
    }

    private String newZcid() throws SQLException {
        while (true) {
            String id = String.format("Z%06d", ((Number) one("SELECT NEXT VALUE FOR SEQ_ZCID")).longValue());
            if (one("SELECT COUNT(*) FROM T_ZC WHERE ZCID = ?", id).equals(0L)
                    && one("SELECT COUNT(*) FROM T_ZCPHOTO WHERE ZCID = ?", id).equals(0L)) return id;
        }
    }

    private String newPdbh() throws SQLException {
        long max = 0;
        for (Map<String, Object> r : rows("SELECT pdbh FROM T_PD")) {
            String s = (String) r.get("pdbh");
            if (s.matches("\\d{1,18}")) max = Math.max(max, Long.parseLong(s));
        }
        return String.format("%06d", max + 1);
    }

    // ---------------------------------------------------------------- SQL and JSON helpers

    /** The one rewrite of the app's SQL Server texts: CONVERT(varchar(n),col,111) becomes FORMATDATETIME. */
    static String sqlText(String s) {
        return CONVERT_111.matcher(s).replaceAll("FORMATDATETIME($1,'yyyy/MM/dd')");
    }

    private List<Map<String, Object>> rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> out = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i),
                            json(md.getColumnType(i) == Types.TIMESTAMP ? rs.getObject(i, LocalDateTime.class) : rs.getObject(i)));
                }
                out.add(row);
            }
            return out;
        }
    }

    private Object one(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    private int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    /** Column value as JSON: numbers in plain notation (no exponent, integers integral), timestamps yyyy-MM-ddTHH:mm:ss (read as local date-times, whatever the JVM's zone). */
    private static Object json(Object v) throws SQLException {
        if (v instanceof LocalDateTime) return ((LocalDateTime) v).format(TS);
        if (v instanceof java.sql.Date) return v + "T00:00:00";
        if (v instanceof java.math.BigDecimal) return new java.math.BigDecimal(((java.math.BigDecimal) v).stripTrailingZeros().toPlainString());
        if (v instanceof Clob) return ((Clob) v).getSubString(1, (int) ((Clob) v).length());
        if (v == null || v instanceof Number || v instanceof Boolean || v instanceof String) return v;
        return v.toString();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Success", true);
        m.put("Data", data);
        return m;
    }

    private static Map<String, Object> fail(String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Success", false);
        m.put("Error", error);
        m.put("Data", ""); // handle() makes it [] for the methods that answer with rows
        return m;
    }

    /** A parameter as text (JSON null -> null), by the first of the names present (exact, then any case). */
    private static String str(JsonObject p, String... names) {
        for (String name : names) {
            JsonElement e = p.get(name);
            if (e == null) {
                for (String k : p.keySet()) if (k.equalsIgnoreCase(name)) e = p.get(k);
            }
            if (e == null) continue;
            return e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return null;
    }

    private static int num(JsonObject p, String name, int def) {
        try {
            return (int) Double.parseDouble(str(p, name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** A nested JSON value that may also arrive as JSON text (from a form post). */
    private static JsonElement obj(JsonElement e) {
        String s = e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
        return s.startsWith("{") || s.startsWith("[") ? JsonParser.parseString(s) : e;
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String or(String s, String def) { return blank(s) ? def : s; }

    private static String emptyToNull(String s) { return blank(s) ? null : s.trim(); }
}
