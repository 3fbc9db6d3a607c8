// Stand-in server for the app's outside services (it is not any real service). One program, JDK only,
// answering from its data files (stubs/server/data) and from state kept in memory while it runs.
// Run from the project root: java stubs/server/Server.java <server.p12> <data dir>   (start.sh does it)
// HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443; the Host header picks the service:
//  app.example (and localhost): the maker's backend - POST /api/config, /api/product, /api/order,
//    /api/order/succ, /api/login, /api/user/info, /api/user/function, /api/feedback/add, /api/feedback/list,
//    /api/video/list, /api/video/ext, /api/bilibili/playurl, /api/version, /api/ad; the app's own backend -
//    /api/reward/list, /api/reward/exchange, /api/music/song, /api/music/hot, /api/music/playlist,
//    /api/music/query, /api/music/recognize; GET /api/relationship/systime; pages /page/<name>.html;
//    the (never paid) H5 pay page /pay/h5/<outTradeNo>.html; media /media/<name>.mp3|.mp4|.png.
//  api.kuyinyun.com: GET /p/q_col_sub, /p/q_colres, /p/q_colres_vr, /p/search.
//  music.163.com: GET /api/song/lyric, /song/media/outer/url (302), /404.
// Ids made here: catalogue songs 9300001.. (pool order), video ringtones 6200001.., music.163.com songs
// 1860001.. (the same pool), playlists 7100001.. (charts keep their topIds).
// Category 2230 (recognition fallback) = the hand-listed songs that have lyrics.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Server {
    static final String MEDIA = "https://app.example/media/";
    static final String BILI = "https://www.bilibili.com/video/BV1cm";

    // data files
    static Map<String, Object> settings, products, catalogue, courses;

    static class Song {
        int index;
        String title, singer, aword, lrc; // lrc null: no lyric
        long listen;
        int seconds;
        String catalogueId() { return String.valueOf(9300001 + index); }
        String neteaseId() { return String.valueOf(1860001 + index); }
    }

    static class Playlist {
        String topId, title, tag;
        List<Song> songs = new ArrayList<>();
    }

    // catalogue built at start
    static final List<Song> pool = new ArrayList<>();
    static final Map<String, Song> neteaseSongs = new HashMap<>();
    static final Map<String, List<Map<String, Object>>> columns = new HashMap<>(); // q_col_sub id -> cols
    static final Map<String, List<Song>> musicLists = new HashMap<>();             // q_colres id -> songs
    static final Map<String, List<Map<String, Object>>> ringLists = new HashMap<>(); // q_colres_vr id -> items
    static final List<Playlist> playlists = new ArrayList<>();                     // charts first
    static final Map<String, List<Map<String, Object>>> videos = new HashMap<>();  // categoryId -> rows
    static final Map<String, List<Map<String, Object>>> episodes = new HashMap<>(); // videoId -> ext rows
    static final Map<String, String> biliLinks = new HashMap<>();                  // page link -> media url

    // state kept while running
    static final Map<String, String> tokenByAccount = new HashMap<>();
    static final Map<String, Map<String, Object>> userByToken = new HashMap<>();
    static final List<Map<String, Object>> orders = new ArrayList<>();
    static final List<Map<String, Object>> feedback = new ArrayList<>();
    static final Set<String> redeemed = new HashSet<>();
    static final SecureRandom random = new SecureRandom();

    // media bytes
    static byte[] wav, mp4;
    static final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String keystore = args[0];
        String dataDir = args[1];
        settings = readJson(dataDir + "/settings.json");
        products = readJson(dataDir + "/products.json");
        catalogue = readJson(dataDir + "/catalogue.json");
        courses = readJson(dataDir + "/courses.json");
        buildCatalogue();
        buildCourses();
        wav = silentWav();
        mp4 = placeholderMp4();

        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", Server::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stand-in server listening on http://127.0.0.1:80 and https://127.0.0.1:443");
    }

    // ---------------------------------------------------------------- dispatch

    static void handle(HttpExchange ex) throws IOException {
        try {
            // One process answers for several public host names at one address, choosing the
            // service by the Host header with any ":port" removed; a request with no Host header
            // becomes the host "null" and gets the unknown-host 404.
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase().replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, Object> p = query(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            // A JSON object body is merged over the query parameters, so a field sent in both
            // places takes the body's value.
            if (text.startsWith("{")) p.putAll(map(parse(text)));
            if (host.equals("api.kuyinyun.com")) {
                sendJson(ex, 200, kuyin(path, p));
            } else if (host.equals("music.163.com")) {
                netease(ex, path, p);
            } else if (host.equals("app.example") || host.equals("localhost") || host.equals("127.0.0.1")) {
                if (path.startsWith("/media/")) media(ex, path.substring(7));
                else if (path.startsWith("/page/")) page(ex, path.substring(6).replace(".html", ""));
                else if (path.startsWith("/pay/h5/")) payPage(ex, path.substring(8).replace(".html", ""));
                else {
                    Object answer = api(path, p);
                    if (answer == null) sendJson(ex, 404, obj("code", "404", "msg", "no such path: " + path));
                    else sendJson(ex, 200, answer);
                }
            } else {
                send(ex, 404, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- app.example /api

    static synchronized Object api(String path, Map<String, Object> p) {
        switch (path) {
            case "/api/relationship/systime":
                return obj("code", "0", "msg", "ok", "data", String.valueOf(System.currentTimeMillis()));
            case "/api/config": {
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> c : maps(settings.get("config"))) {
                    if (str(c.get("configKey")).equals(str(p.get("keyword")))) {
                        data.add(obj("configKey", str(c.get("configKey")), "configValue", str(c.get("configValue")),
                                "adType", str(c.get("adType")), "payType", str(c.get("payType")), "remark", str(c.get("remark"))));
                    }
                }
                return obj("code", "0", "msg", "ok", "data", data);
            }
            case "/api/product": {
                List<Object> data = new ArrayList<>();
                for (Map<String, Object> pr : maps(products.get("products"))) {
                    if (!str(p.get("useType")).isEmpty() && !str(p.get("useType")).equals(str(pr.get("useType")))) continue;
                    if (!str(p.get("productCode")).isEmpty() && !str(p.get("productCode")).equals(str(pr.get("productCode")))) continue;
                    data.add(pr);
                }
                return obj("code", "0", "msg", "ok", "data", data);
            }
            case "/api/order": {
                if (!userByToken.containsKey(str(p.get("token")))) return obj("code", "1", "msg", "请先登录");
                Map<String, Object> product = productById(str(p.get("productId")));
                if (product == null) return obj("code", "1", "msg", "商品不存在");
                int payType = intOf(p.get("payType"), 2);
                String outTradeNo = "CM" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + orders.size());
                // The prepayid is random hex made here rather than one issued by WeChat Pay or
                // Alipay, so a payment SDK given it has no real transaction behind it.
                String prepayid = (payType == 1 ? "wx" : "ali") + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                // Only WeChat orders (payType 1) get an mwebUrl, and it points at this server's
                // own /pay/h5 page, which shows the order but takes no money.
                String mwebUrl = payType == 1 ? "https://app.example/pay/h5/" + outTradeNo + ".html" : "";
                orders.add(obj("outTradeNo", outTradeNo, "prepayid", prepayid, "token", str(p.get("token")),
                        "productId", str(p.get("productId")), "payType", payType, "channelNumber", str(p.get("channelNumber")),
                        "createTime", now(), "paid", false));
                return obj("code", "0", "msg", "下单成功", "data",
                        obj("outTradeNo", outTradeNo, "prepayid", prepayid, "payDomain", "https://app.example", "mwebUrl", mwebUrl));
            }
            case "/api/order/succ": {
                // No code here ever sets an order's paid flag to true, so this list is always
                // empty and the total is always "0".
                List<Map<String, Object>> paid = new ArrayList<>();
                for (Map<String, Object> o : orders) {
                    if (Boolean.TRUE.equals(o.get("paid"))) paid.add(o);
                }
                return obj("code", "0", "msg", "ok", "total", String.valueOf(paid.size()), "rows", pageOf(paid, p));
            }
            case "/api/login": {
                // Any non-blank account logs in with no password or code check. The same account
                // gets the same token for as long as the process runs, and no token expires,
                // because nothing removes entries from these maps.
                String account = str(p.get("loginAccount")).trim();
                if (account.isEmpty()) return obj("code", "1", "msg", "账号不能为空");
                String token = tokenByAccount.get(account);
                if (token == null) {
                    token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
                    tokenByAccount.put(account, token);
                    userByToken.put(token, obj("userName", account, "avatar", "", "userType", "0", "endDate", ""));
                }
                return obj("code", "0", "msg", "登录成功", "data", token);
            }
            case "/api/user/info": {
                Map<String, Object> user = userByToken.get(str(p.get("token")));
                if (user == null) return obj("code", "401", "msg", "登录已失效，请重新登录");
                return obj("code", "0", "msg", "ok", "data", new LinkedHashMap<>(user));
            }
            case "/api/user/function":
                // Nothing is ever paid here, so nobody has bought uses or time.
                return obj("code", "0", "msg", "ok", "data", obj("endDate", "", "maxNum", 0, "useNum", 0));
            case "/api/feedback/add": {
                String imei = str(p.get("imei")), opinion = str(p.get("feed_back"));
                if (imei.isEmpty() || opinion.isEmpty()) return obj("code", "1", "msg", "反馈内容不能为空");
                feedback.add(obj("imei", imei, "phone", str(p.get("phone_num")), "createTime", now(), "opinion", opinion, "reply", ""));
                return obj("code", "0", "msg", "提交成功");
            }
            case "/api/feedback/list": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (int i = feedback.size() - 1; i >= 0; i--) {
                    Map<String, Object> f = feedback.get(i);
                    if (f.get("imei").equals(str(p.get("imei")))) {
                        mine.add(obj("phone", f.get("phone"), "createTime", f.get("createTime"), "opinion", f.get("opinion"), "reply", f.get("reply")));
                    }
                }
                return obj("code", "0", "msg", "ok", "total", String.valueOf(mine.size()), "rows", pageOf(mine, p));
            }
            case "/api/video/list": {
                List<Map<String, Object>> rows = new ArrayList<>(videos.getOrDefault(str(p.get("categoryId")), Collections.emptyList()));
                if ("1".equals(str(p.get("orderBy")))) rows.sort((a, b) -> intOf(b.get("upVote"), 0) - intOf(a.get("upVote"), 0));
                return obj("code", "0", "msg", "ok", "rows", pageOf(rows, p));
            }
            case "/api/video/ext":
                return obj("code", "0", "msg", "ok", "rows", episodes.getOrDefault(str(p.get("videoId")), Collections.emptyList()));
            case "/api/bilibili/playurl": {
                // Only the page links that buildCourses registered resolve, and they resolve to
                // this server's own /media/bili-… placeholder videos, not to media fetched from
                // bilibili.
                String media = biliLinks.get(str(p.get("url")));
                if (media == null) return obj("code", "1", "msg", "无法解析该链接");
                return obj("code", "0", "msg", "ok", "data", media);
            }
            case "/api/version":
                return obj("code", "0", "msg", "ok", "data", settings.get("version"));
            case "/api/ad":
                // No ad network is configured: adPlatform is "none" and the ids and keys are
                // empty, so a client that follows this answer loads no ads.
                return obj("code", "0", "msg", "ok", "data", obj("adPlatform", "none", "adAppId", "", "adKey", "",
                        "adCodeId", "", "adPosition", str(p.get("adPosition")), "adSetting", "", "remark", ""));
            case "/api/reward/list": {
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> r : maps(products.get("rewards"))) {
                    Map<String, Object> row = new LinkedHashMap<>(r);
                    row.put("coverImage", MEDIA + "reward-" + str(r.get("productCode")) + ".png");
                    rows.add(row);
                }
                return obj("code", "0", "msg", "ok", "rows", rows);
            }
            case "/api/reward/exchange": {
                String account = str(p.get("account")).trim();
                int code = intOf(p.get("productCode"), -1);
                if (account.isEmpty()) return obj("code", 1, "msg", "请填写兑换账号");
                Map<String, Object> reward = null;
                for (Map<String, Object> r : maps(products.get("rewards"))) {
                    if (intOf(r.get("productCode"), 0) == code) reward = r;
                }
                if (reward == null) return obj("code", 1, "msg", "兑换商品不存在");
                if (!redeemed.add(account + "#" + code)) return obj("code", 1, "msg", "该账号已兑换过" + reward.get("productName"));
                return obj("code", 0, "msg", reward.get("productName") + "将在24小时内发放到" + account);
            }
            case "/api/music/song":
                return obj("code", "0", "msg", "ok", "rows", pageOf(songRows(str(p.get("searchVal")), true), p));
            case "/api/music/query":
                return obj("code", "0", "msg", "ok", "rows", pageOf(songRows(str(p.get("keyword")), false), p));
            case "/api/music/hot": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Playlist pl : playlists) {
                    if (pl.topId.equals(str(p.get("topId")))) {
                        for (Song s : pl.songs) rows.add(songRow(s));
                    }
                }
                return obj("code", "0", "msg", "ok", "rows", pageOf(rows, p));
            }
            case "/api/music/playlist": {
                String keyword = str(p.get("keyword")).trim();
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Playlist pl : playlists) {
                    if (keyword.isEmpty() || keyword.equals("全部") || pl.tag.equals(keyword) || pl.title.contains(keyword)) {
                        rows.add(obj("videoId", pl.topId, "title", pl.title, "coverImage", MEDIA + "list-" + pl.topId + ".png",
                                "keywords", pl.tag));
                    }
                }
                return obj("code", "0", "msg", "ok", "rows", pageOf(rows, p));
            }
            case "/api/music/recognize":
                // There is no recogniser here.
                return obj("code", "1", "msg", "no match");
            default:
                return null;
        }
    }

    static Map<String, Object> productById(String id) {
        for (Map<String, Object> pr : maps(products.get("products"))) {
            if (str(pr.get("productId")).equals(id)) return pr;
        }
        return null;
    }

    // music.163.com songs whose title (or, withSinger, singer) holds the words; blank words find nothing
    static List<Map<String, Object>> songRows(String words, boolean withSinger) {
        List<Map<String, Object>> rows = new ArrayList<>();
        words = words.trim();
        if (words.isEmpty()) return rows;
        for (Song s : pool) {
            if (s.title.contains(words) || (withSinger && s.singer.contains(words))) rows.add(songRow(s));
        }
        return rows;
    }

    static Map<String, Object> songRow(Song s) {
        String id = s.neteaseId();
        return obj("videoId", id, "title", s.title, "author", s.singer, "keywords", s.singer,
                "description", s.lrc == null ? "" : s.lrc, "coverImage", MEDIA + "song-" + id + ".png",
                "link", "http://music.163.com/song/media/outer/url?id=" + id + ".mp3", "sourceLink", MEDIA + "song-" + id + ".mp3",
                "duration", String.format("%02d:%02d", s.seconds / 60, s.seconds % 60));
    }

    // ---------------------------------------------------------------- api.kuyinyun.com

    static Object kuyin(String path, Map<String, Object> p) {
        String id = str(p.get("id"));
        int px = intOf(p.get("px"), 0);
        List<Map<String, Object>> all = new ArrayList<>();
        switch (path) {
            case "/p/q_col_sub":
                List<Map<String, Object>> cols = columns.getOrDefault(id, Collections.emptyList());
                return obj("retcode", "0000", "retdesc", "成功", "data", obj("cols", page(cols, px, intOf(p.get("ps"), 20))));
            case "/p/q_colres":
                for (Song s : musicLists.getOrDefault(id, Collections.emptyList())) all.add(kuyinRow(s));
                return kuyinPage(all, px, intOf(p.get("ps"), 20));
            case "/p/q_colres_vr":
                return kuyinPage(ringLists.getOrDefault(id, Collections.emptyList()), px, intOf(p.get("ps"), 10));
            case "/p/search": {
                String w = str(p.get("w")).trim();
                List<Song> found = new ArrayList<>();
                for (Song s : pool) {
                    if (!w.isEmpty() && (s.title.contains(w) || s.singer.contains(w))) found.add(s);
                }
                found.sort((a, b) -> Long.compare(b.listen, a.listen));
                for (Song s : found) all.add(kuyinRow(s));
                Map<String, Object> answer = kuyinPage(all, px, intOf(p.get("ps"), 20));
                // Nothing matches: the answer carries no "data" at all.
                if (all.isEmpty()) answer.remove("data");
                return answer;
            }
            default:
                return obj("retcode", "4004", "retdesc", "no such path: " + path);
        }
    }

    static Map<String, Object> kuyinPage(List<Map<String, Object>> all, int px, int ps) {
        List<Map<String, Object>> rows = page(all, px, ps);
        return obj("retcode", "0000", "retdesc", "成功", "total", String.valueOf(all.size()), "px", String.valueOf(px),
                "more", (px + 1) * ps < all.size() ? "1" : "0", "data", rows);
    }

    static Map<String, Object> kuyinRow(Song s) {
        String id = s.catalogueId();
        return obj("id", id, "title", s.title, "singer", s.singer, "imgurl", MEDIA + "ring-" + id + ".png",
                "audiourl", MEDIA + "ring-" + id + ".mp3", "duration", String.valueOf(s.seconds),
                "listencount", s.listen, "aword", s.aword);
    }

    // ---------------------------------------------------------------- music.163.com

    static void netease(HttpExchange ex, String path, Map<String, Object> p) throws IOException {
        if (path.equals("/api/song/lyric")) {
            Song s = neteaseSongs.get(str(p.get("id")));
            if (s == null) sendJson(ex, 200, obj("code", 404, "msg", "歌曲不存在"));
            else if (s.lrc == null) sendJson(ex, 200, obj("nolyric", true, "code", 200));
            else sendJson(ex, 200, obj("lrc", obj("version", 1, "lyric", s.lrc), "code", 200));
        } else if (path.equals("/song/media/outer/url")) {
            String id = str(p.get("id")).replace(".mp3", "");
            // Known ids are redirected to this server's /media/song-<id>.mp3. media() answers that
            // with the silent WAV rather than a real track. An unknown id goes to the local /404
            // page.
            ex.getResponseHeaders().set("Location", neteaseSongs.containsKey(id) ? MEDIA + "song-" + id + ".mp3" : "http://music.163.com/404");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        } else if (path.equals("/404")) {
            send(ex, 200, "text/html;charset=utf-8", html("404", "很抱歉，你要查找的网页找不到"));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- pages and media

    static void page(HttpExchange ex, String name) throws IOException {
        List<Object> lines = list(map(settings.get("pages")).get(name));
        if (lines.isEmpty()) {
            send(ex, 404, "text/html;charset=utf-8", html("404", "页面不存在"));
            return;
        }
        String[] paragraphs = new String[lines.size() - 1];
        for (int i = 1; i < lines.size(); i++) paragraphs[i - 1] = str(lines.get(i));
        send(ex, 200, "text/html;charset=utf-8", html(str(lines.get(0)), paragraphs));
    }

    static synchronized Map<String, Object> orderByNo(String outTradeNo) {
        for (Map<String, Object> o : orders) {
            if (o.get("outTradeNo").equals(outTradeNo)) return o;
        }
        return null;
    }

    static void payPage(HttpExchange ex, String outTradeNo) throws IOException {
        Map<String, Object> order = orderByNo(outTradeNo);
        if (order == null) {
            send(ex, 404, "text/html;charset=utf-8", html("404", "订单不存在"));
            return;
        }
        Map<String, Object> product = productById(str(order.get("productId")));
        send(ex, 200, "text/html;charset=utf-8", html("微信支付", "订单号：" + outTradeNo,
                "商品：" + product.get("name") + "　金额：￥" + product.get("salePrice"),
                "状态：" + (Boolean.TRUE.equals(order.get("paid")) ? "已支付" : "未支付（此处不收款）")));
    }

    static byte[] html(String title, String... paragraphs) {
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(esc(title)).append("</title></head><body><h2>").append(esc(title)).append("</h2>");
        for (String s : paragraphs) b.append("<p>").append(esc(s)).append("</p>");
        return b.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void media(HttpExchange ex, String name) throws IOException {
        // Every .mp3 name gets the same one-second silent file, which is RIFF/WAV data sent as
        // audio/wav, not MPEG audio frames. A decoder that accepts only MP3 content will not play
        // it.
        if (name.endsWith(".mp3")) send(ex, 200, "audio/wav", wav);
        else if (name.endsWith(".mp4")) send(ex, 200, "video/mp4", mp4);
        else if (name.endsWith(".png")) send(ex, 200, "image/png", pngs.computeIfAbsent(name, Server::solidPng));
        else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    // one second of 8 kHz 8-bit mono silence
    static byte[] silentWav() {
        // Header fields in order: RIFF size 36 + 8000 = 8036, PCM format 1, one channel, 8000 Hz,
        // byte rate 8000, block align 1, 8 bits. Every sample is 0x80, the midpoint of unsigned
        // 8-bit PCM, which plays as silence.
        int n = 8000;
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes()).putInt(36 + n).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes()).putInt(n);
        java.util.Arrays.fill(b, 44, b.length, (byte) 0x80);
        return b;
    }

    // an ftyp box and 4 KB of free space
    static byte[] placeholderMp4() {
        // The result holds only a 32-byte ftyp box and a 4104-byte free box. There is no moov or
        // mdat box, so an MP4 player finds no track in it and has nothing to play.
        byte[] b = new byte[32 + 8 + 4096];
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b);
        bb.putInt(32).put("ftypisom".getBytes()).putInt(0x200).put("isomiso2avc1mp41".getBytes());
        bb.putInt(8 + 4096).put("free".getBytes());
        return b;
    }

    static byte[] solidPng(String name) {
        try {
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            // Masking the hash to 16 bits gives a hue between 0 and 1, with fixed saturation 0.45
            // and brightness 0.85. For example, a hash whose low 16 bits are 0x8000 gives a hue of
            // about 0.5.
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) img.setRGB(x, y, rgb);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    // ---------------------------------------------------------------- building the catalogue

    static void buildCatalogue() {
        Random r = new Random(20240601L);
        List<String> lines = strings(catalogue.get("lyricLines")), awords = strings(catalogue.get("awords"));
        List<String> singers = strings(catalogue.get("singers"));
        List<String> titles = new ArrayList<>(), bySinger = new ArrayList<>();
        for (Object o : list(catalogue.get("songs"))) {
            titles.add(str(list(o).get(0)));
            bySinger.add(str(list(o).get(1)));
        }
        int handListed = titles.size();
        List<String> combos = new ArrayList<>();
        for (String a : strings(catalogue.get("titleA"))) {
            for (String b : strings(catalogue.get("titleB"))) combos.add(a + b);
        }
        Collections.shuffle(combos, r);
        int poolSize = intOf(catalogue.get("poolSize"), 600);
        for (int i = 0; titles.size() < poolSize && i < combos.size(); i++) {
            if (titles.contains(combos.get(i))) continue;
            titles.add(combos.get(i));
            bySinger.add(singers.get(r.nextInt(singers.size())));
        }
        for (int i = 0; i < titles.size(); i++) {
            Song s = new Song();
            s.index = i;
            s.title = titles.get(i);
            s.singer = bySinger.get(i);
            s.listen = 10000 + r.nextInt(5000000);
            s.seconds = 150 + r.nextInt(120);
            s.aword = awords.get(r.nextInt(awords.size()));
            if (s.title.contains("森林晨光")) {
                s.lrc = null; // the one song without any lyric
            } else if (s.title.contains("纯音乐")) {
                s.lrc = "[00:00.00] 纯音乐，请欣赏\n";
            } else {
                StringBuilder l = new StringBuilder("[00:00.00] 作词 : " + s.singer + "\n[00:01.00] 作曲 : " + s.singer + "\n");
                int t = 12;
                for (int k = 0; k < 10; k++) {
                    l.append(String.format("[%02d:%02d.00]%s\n", t / 60, t % 60, k == 4 ? s.title : lines.get(r.nextInt(lines.size()))));
                    t += 4 + r.nextInt(3);
                }
                s.lrc = l.toString();
            }
            pool.add(s);
        }
        for (Song s : pool) neteaseSongs.put(s.neteaseId(), s);
        List<Song> withLyric = new ArrayList<>();
        for (Song s : pool) {
            if (s.lrc != null) withLyric.add(s);
        }

        // q_col_sub columns with their music lists (25-45 songs) and video ringtones (25-45 videos)
        List<String> kinds = strings(catalogue.get("videoKinds"));
        int ringId = 6200001;
        for (String key : new String[]{"musicCols", "ringCols"}) {
            for (Map.Entry<String, Object> e : map(catalogue.get(key)).entrySet()) {
                List<Map<String, Object>> cols = new ArrayList<>();
                for (Object c : list(e.getValue())) {
                    String id = str(list(c).get(0));
                    cols.add(obj("id", id, "name", str(list(c).get(1))));
                    List<Song> songs = pick(pool, 25 + r.nextInt(21), id.hashCode());
                    if (key.equals("musicCols")) {
                        musicLists.put(id, songs);
                    } else {
                        List<Map<String, Object>> items = new ArrayList<>();
                        for (Song s : songs) {
                            String vid = String.valueOf(ringId++);
                            items.add(obj("id", vid, "nm", s.title + "（" + kinds.get(r.nextInt(kinds.size())) + "）",
                                    "url", MEDIA + "vr-" + vid + ".mp4", "pvurl", MEDIA + "vr-" + vid + ".png",
                                    "duration", String.valueOf(15 + r.nextInt(16)), "song", obj("name", s.title, "singer", s.singer)));
                        }
                        ringLists.put(id, items);
                    }
                }
                columns.put(e.getKey(), cols);
            }
        }
        // the home categories: enough songs for the player tab's random start page (0..19, 20 a page)
        for (String id : strings(catalogue.get("homeIds"))) {
            musicLists.put(id, pick(pool, intOf(catalogue.get("homeSize"), 420), id.hashCode()));
        }

        // charts (50 songs) and playlists (12-30 songs) of music.163.com songs that have lyrics
        for (Object c : list(catalogue.get("charts"))) {
            Playlist pl = new Playlist();
            pl.topId = str(list(c).get(0));
            pl.title = str(list(c).get(1));
            pl.tag = "热门";
            pl.songs = pick(withLyric, 50, pl.topId.hashCode());
            playlists.add(pl);
        }
        int topId = 7100001;
        for (Map.Entry<String, Object> e : map(catalogue.get("playlists")).entrySet()) {
            for (Object title : list(e.getValue())) {
                Playlist pl = new Playlist();
                pl.topId = String.valueOf(topId++);
                pl.title = str(title);
                pl.tag = e.getKey();
                pl.songs = pick(withLyric, 12 + r.nextInt(19), pl.topId.hashCode());
                playlists.add(pl);
            }
        }
        // category 2230: the recognition fallback titles
        List<Map<String, Object>> known = new ArrayList<>();
        for (Song s : withLyric) {
            if (s.index < handListed && !s.title.contains("纯音乐")) {
                Map<String, Object> row = songRow(s);
                row.put("categoryId", "2230");
                known.add(row);
            }
        }
        videos.put("2230", known);
    }

    static List<Song> pick(List<Song> from, int n, long seed) {
        List<Song> copy = new ArrayList<>(from);
        Collections.shuffle(copy, new Random(seed));
        return new ArrayList<>(copy.subList(0, Math.min(n, copy.size())));
    }

    static void buildCourses() {
        for (Map.Entry<String, Object> e : courses.entrySet()) {
            if (e.getKey().equals("about")) continue;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> v : maps(e.getValue())) {
                String id = str(v.get("videoId"));
                boolean bili = "bilibili".equals(str(v.get("author")));
                List<String> lessons = strings(v.get("lessons"));
                String link, sourceLink = "", duration;
                if (lessons.isEmpty()) {
                    duration = intOf(v.get("minutes"), 10) + "分钟";
                    link = bili ? "" : MEDIA + "course-" + id + ".mp4";
                    if (bili) sourceLink = BILI + id;
                    if (bili) biliLinks.put(sourceLink, MEDIA + "bili-" + id + ".mp4");
                } else {
                    duration = "全" + lessons.size() + "集";
                    link = bili ? "" : MEDIA + "course-" + id + "-1.mp4";
                    if (bili) sourceLink = BILI + id + "p1";
                    List<Map<String, Object>> ext = new ArrayList<>();
                    for (int k = 1; k <= lessons.size(); k++) {
                        String page = BILI + id + "p" + k;
                        if (bili) biliLinks.put(page, MEDIA + "bili-" + id + "-" + k + ".mp4");
                        ext.add(obj("title", "第" + k + "课 " + lessons.get(k - 1), "duration", String.valueOf(6 + (intOf(id, 0) * 31 + k * 7) % 20),
                                "coverImage", MEDIA + "course-" + id + "-" + k + ".png", "upVote", String.valueOf(Math.max(0, intOf(v.get("upVote"), 0) - k * 137)),
                                "author", str(v.get("author")), "sourceLink", bili ? page : "", "link", bili ? "" : MEDIA + "course-" + id + "-" + k + ".mp4"));
                    }
                    episodes.put(id, ext);
                }
                rows.add(obj("videoId", id, "title", str(v.get("title")), "author", str(v.get("author")),
                        "description", str(v.get("description")), "coverImage", MEDIA + "course-" + id + ".png",
                        "link", link, "sourceLink", sourceLink, "upVote", str(v.get("upVote")), "duration", duration,
                        "keywords", str(v.get("tags")), "tags", str(v.get("tags")), "categoryId", e.getKey(),
                        "priceCode", str(v.get("priceCode")), "priceTags", str(v.get("priceTags")),
                        "params1", MEDIA + "course-" + id + "-detail.png", "params2", str(v.get("params2"))));
            }
            videos.put(e.getKey(), rows);
        }
    }

    // ---------------------------------------------------------------- small helpers

    static <T> List<T> page(List<T> all, int index, int size) {
        // A page size of 0 or below means "no paging": index 0 returns the whole list and any
        // other index returns nothing. This is what pageOf relies on when pageSize is missing.
        if (size <= 0) return index == 0 ? new ArrayList<>(all) : new ArrayList<>();
        int from = index * size;
        if (index < 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // pageIndex from 1 (0 or missing = 1); no pageSize = everything
    static <T> List<T> pageOf(List<T> all, Map<String, Object> p) {
        // pageIndex counts from 1 and is clamped so that 0 or a negative value is read as 1. For
        // example, pageIndex=3 with pageSize=20 becomes page(all, 2, 20), which returns items 40
        // to 59.
        return page(all, Math.max(1, intOf(p.get("pageIndex"), 1)) - 1, intOf(p.get("pageSize"), 0));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String str(Object v) {
        if (v == null) return "";
        // Numbers from JSON bodies arrive as Long or Double. A whole Double such as 2.0 is printed
        // as "2" so that string comparisons such as productId or payType still match.
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return String.valueOf(v);
    }

    static int intOf(Object v, int def) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return Integer.parseInt(str(v).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object v) {
        return v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object v) {
        return v instanceof List ? (List<Object>) v : new ArrayList<>();
    }

    static List<Map<String, Object>> maps(Object v) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(v)) out.add(map(o));
        return out;
    }

    static List<String> strings(Object v) {
        List<String> out = new ArrayList<>();
        for (Object o : list(v)) out.add(str(o));
        return out;
    }

    static Map<String, Object> query(String raw) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    static Map<String, Object> readJson(String file) throws IOException {
        return map(parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
    }

    static void sendJson(HttpExchange ex, int status, Object answer) throws IOException {
        StringBuilder b = new StringBuilder();
        write(b, answer);
        send(ex, status, "application/json;charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    // ---------------------------------------------------------------- tiny JSON reader and writer

    static Object parse(String s) {
        int[] at = {0};
        return value(s, at);
    }

    static Object value(String s, int[] at) {
        skip(s, at);
        char c = s.charAt(at[0]);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            at[0]++;
            skip(s, at);
            if (s.charAt(at[0]) == '}') {
                at[0]++;
                return m;
            }
            while (true) {
                skip(s, at);
                String key = string(s, at);
                skip(s, at);
                at[0]++; // ':'
                m.put(key, value(s, at));
                skip(s, at);
                if (s.charAt(at[0]++) == '}') return m;
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            at[0]++;
            skip(s, at);
            if (s.charAt(at[0]) == ']') {
                at[0]++;
                return l;
            }
            while (true) {
                l.add(value(s, at));
                skip(s, at);
                if (s.charAt(at[0]++) == ']') return l;
            }
        }
        if (c == '"') return string(s, at);
        for (String word : new String[]{"true", "false", "null"}) {
            if (s.startsWith(word, at[0])) {
                at[0] += word.length();
                return word.equals("null") ? null : Boolean.valueOf(word);
            }
        }
        int start = at[0];
        while (at[0] < s.length() && "+-0123456789.eE".indexOf(s.charAt(at[0])) >= 0) at[0]++;
        String n = s.substring(start, at[0]);
        if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + start);
        // Whole numbers parse to Long and anything with a fraction or exponent parses to Double,
        // which is why str() and intOf() accept both.
        return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
    }

    static String string(String s, int[] at) {
        StringBuilder b = new StringBuilder();
        at[0]++; // opening quote
        while (true) {
            char c = s.charAt(at[0]++);
            if (c == '"') return b.toString();
            if (c != '\\') {
                b.append(c);
                continue;
            }
            char e = s.charAt(at[0]++);
            switch (e) {
                case 'n': b.append('\n'); break;
                case 't': b.append('\t'); break;
                case 'r': b.append('\r'); break;
                case 'b': b.append('\b'); break;
                case 'f': b.append('\f'); break;
                case 'u':
                    b.append((char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16));
                    at[0] += 4;
                    break;
                default: b.append(e);
            }
        }
    }

    static void skip(String s, int[] at) {
        while (at[0] < s.length() && Character.isWhitespace(s.charAt(at[0]))) at[0]++;
    }

    static void write(StringBuilder b, Object v) {
        if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) b.append(',');
                first = false;
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) v) {
                if (!first) b.append(',');
                first = false;
                write(b, o);
            }
            b.append(']');
        } else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else {
            b.append(v); // numbers, booleans, null
        }
    }
}
