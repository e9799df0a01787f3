/*
 * The backend stand-in: a small working replacement of the app's server, which is not here.
 * It serves /app/Api/User/<call> for every call of GetDataService, keeps users, their mining
 * sessions and device tokens in memory, and computes every answer from them. What the real
 * server would mail or push, it prints to this console.
 *
 * Run from the project's root: java stubs/Backend.java <port>
 * News come from stubs/news.tsv (title, description, date, image: one item a line, tab between),
 * and their images from the files beside it.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Backend {
    static final String API = "/app/Api/User/";
    static final Path DATA = Path.of("stubs");
    static final long SESSION_SECONDS = 24 * 3600;
    static final double BASE_RATE = 0.25;      // coins an hour with no active referral
    static final double REFERRAL_BONUS = 0.05; // added to the rate for each referral mining now

    static class User {
        String id, fname, lname, email, country, password, refEmail, confirmCode;
        String token = "", deviceToken = "";
        boolean confirmed;
        List<Long> sessions = new ArrayList<>(); // start of each mining session, epoch seconds
    }

    static final Map<String, User> users = new LinkedHashMap<>(); // by user id
    static final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(API, Backend::api);
        server.createContext("/images/", Backend::image);
        server.start(); // one thread answers every call, so the maps need no locks
        System.out.println("Backend stand-in: http://127.0.0.1:" + port + "/app/Api/");
    }

    static void api(HttpExchange ex) throws IOException {
        String call = ex.getRequestURI().getPath().substring(API.length());
        String query = ex.getRequestURI().getRawQuery();
        Map<String, String> f = form(call.equals("confirm") ? query : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String body;
        switch (call) {
            case "signUp": body = signUp(f, base); break;
            case "confirm": send(ex, "text/plain", confirm(f).getBytes(StandardCharsets.UTF_8)); return;
            case "login": body = login(f); break;
            case "resendConfirm": body = resendConfirm(f, base); break;
            case "forgotPassword": body = forgotPassword(f); break;
            case "updateProfile": body = updateProfile(f); break;
            case "logOut": body = logOut(f); break;
            case "getNews": body = getNews(base); break;
            case "getHomeDetails": body = getHomeDetails(f); break;
            case "turnOnMining": body = turnOnMining(f); break;
            case "pingNoti": body = pingNoti(f); break;
            default: body = answer("0", "Unknown call " + call, "");
        }
        System.out.println(call + " -> " + body);
        send(ex, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    static String signUp(Map<String, String> f, String base) {
        String email = f.getOrDefault("email", "").trim().toLowerCase(Locale.ROOT);
        String refEmail = f.getOrDefault("ref_email", "").trim().toLowerCase(Locale.ROOT);
        if (email.isEmpty() || f.getOrDefault("password", "").isEmpty()) {
            return answer("0", "Email and password are required.", "");
        }
        if (byEmail(email) != null) {
            return answer("0", "This email is already registered.", "");
        }
        if (!refEmail.isEmpty() && byEmail(refEmail) == null) {
            return answer("0", "No user has the referrer's email " + refEmail + ".", "");
        }
        User u = new User();
        u.id = String.valueOf(users.size() + 1);
        u.fname = f.getOrDefault("fname", "");
        u.lname = f.getOrDefault("lname", "");
        u.email = email;
        u.country = f.getOrDefault("country", "");
        u.password = f.get("password"); // the app sends the MD5 of the password
        u.refEmail = refEmail;
        u.confirmCode = randomText(16);
        users.put(u.id, u);
        mailConfirmLink(u, base);
        return answer("1", "Signed up. Open the link in the email we sent to confirm your account.", ",\"data\":" + userJson(u));
    }

    static String confirm(Map<String, String> f) {
        User u = byEmail(f.getOrDefault("email", ""));
        if (u == null || !u.confirmCode.equals(f.get("code"))) {
            return "This confirmation link is not valid.";
        }
        u.confirmed = true;
        return "Account confirmed. You can log in now.";
    }

    static String login(Map<String, String> f) {
        User u = byEmail(f.getOrDefault("email", ""));
        if (u == null || !u.password.equals(f.get("password"))) {
            return answer("0", "Wrong email or password.", "");
        }
        if (!u.confirmed) {
            return answer("2", "Please confirm your email first. Send the confirmation link again?", "");
        }
        u.token = randomText(16);
        u.deviceToken = f.getOrDefault("device_token", "");
        return answer("1", "Welcome back, " + u.fname + ".", ",\"data\":" + userJson(u));
    }

    static String resendConfirm(Map<String, String> f, String base) {
        User u = byEmail(f.getOrDefault("email", ""));
        if (u == null) {
            return answer("0", "No account has this email.", "");
        }
        if (u.confirmed) {
            return answer("0", "This account is confirmed already.", "");
        }
        mailConfirmLink(u, base);
        return answer("1", "The confirmation link was sent again.", "");
    }

    static String forgotPassword(Map<String, String> f) {
        User u = byEmail(f.getOrDefault("email", ""));
        if (u == null) {
            return answer("0", "No account has this email.", "");
        }
        String password = randomText(8);
        u.password = md5(password);
        System.out.println("MAIL to " + u.email + ": your new password is " + password);
        return answer("1", "A new password was sent to your email.", "");
    }

    static String updateProfile(Map<String, String> f) {
        User u = users.get(f.getOrDefault("user_id", ""));
        if (u == null) {
            return answer("0", "Unknown user.", "");
        }
        u.fname = f.getOrDefault("fname", u.fname);
        u.lname = f.getOrDefault("lname", u.lname);
        u.country = f.getOrDefault("country", u.country);
        return answer("1", "Profile updated.", ",\"data\":" + userJson(u));
    }

    static String logOut(Map<String, String> f) {
        User u = users.get(f.getOrDefault("user_id", ""));
        if (u == null) {
            return answer("0", "Unknown user.", "");
        }
        u.deviceToken = "";
        return answer("1", "Logged out.", "");
    }

    static String getNews(String base) {
        List<String[]> items = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(DATA.resolve("news.tsv"), StandardCharsets.UTF_8)) {
                if (!line.isBlank()) {
                    items.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            return answer("0", "The news could not be read.", "");
        }
        items.sort(Comparator.comparing((String[] item) -> item[2]).reversed()); // newest first
        StringBuilder data = new StringBuilder();
        for (String[] item : items) {
            data.append(data.length() == 0 ? "" : ",").append("{\"title\":").append(q(item[0]))
                    .append(",\"description\":").append(q(item[1])).append(",\"date\":").append(q(item[2]))
                    .append(",\"image\":").append(q(base + "/images/" + item[3])).append('}');
        }
        return answer("1", "News", ",\"data\":[" + data + "]");
    }

    static String getHomeDetails(Map<String, String> f) {
        User u = users.get(f.getOrDefault("user_id", ""));
        if (u == null) {
            return answer("0", "Unknown user.", "");
        }
        long now = Instant.now().getEpochSecond();
        StringBuilder team = new StringBuilder();
        int total = 0, active = 0;
        for (User member : users.values()) {
            if (u.email.equals(member.refEmail)) {
                total++;
                active += isMining(member, now) ? 1 : 0;
                team.append(team.length() == 0 ? "" : ",").append("{\"user_id\":").append(q(member.id))
                        .append(",\"fname\":").append(q(member.fname)).append(",\"lname\":").append(q(member.lname))
                        .append(",\"isActive\":").append(q(isMining(member, now) ? "1" : "0")).append('}');
            }
        }
        double rate = BASE_RATE + REFERRAL_BONUS * active;
        long minedSeconds = 0;
        for (long start : u.sessions) {
            minedSeconds += Math.max(0, Math.min(now - start, SESSION_SECONDS));
        }
        long totalSec = isMining(u, now) ? now - u.sessions.get(u.sessions.size() - 1) : 0;
        return answer("1", "Home details", ",\"ref_data\":[" + team + "]"
                + ",\"per_hour_mining\":" + q(String.format(Locale.ROOT, "%.2f", rate))
                + ",\"total_sec\":" + q(String.valueOf(totalSec))
                + ",\"total_amount\":" + q(String.format(Locale.ROOT, "%.2f", rate * minedSeconds / 3600))
                + ",\"ref_user_count\":" + q(String.valueOf(active))
                + ",\"ref_total_user_count\":" + q(String.valueOf(total)));
    }

    static String turnOnMining(Map<String, String> f) {
        User u = users.get(f.getOrDefault("user_id", ""));
        if (u == null) {
            return answer("0", "Unknown user.", "");
        }
        if (isMining(u, Instant.now().getEpochSecond())) {
            return answer("0", "Mining is running already.", "");
        }
        try {
            LocalDateTime start = LocalDateTime.parse(f.get("start_date"), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            u.sessions.add(start.atZone(ZoneId.of(f.get("timezone"))).toEpochSecond());
        } catch (RuntimeException e) {
            return answer("0", "The start time or time zone is not valid.", "");
        }
        return answer("1", "Mining started for 24 hours.", "");
    }

    static String pingNoti(Map<String, String> f) {
        User main = users.get(f.getOrDefault("main_user_id", ""));
        User member = users.get(f.getOrDefault("user_id", ""));
        if (main == null || member == null || !main.email.equals(member.refEmail)) {
            return answer("0", "This user is not in your earning team.", "");
        }
        if (isMining(member, Instant.now().getEpochSecond())) {
            return answer("0", member.fname + " is mining already.", "");
        }
        System.out.println("PUSH to " + member.email + " (device " + member.deviceToken + "): "
                + main.fname + " reminds you to start mining.");
        return answer("1", member.fname + " was reminded to start mining.", "");
    }

    static boolean isMining(User u, long now) {
        return !u.sessions.isEmpty() && now - u.sessions.get(u.sessions.size() - 1) < SESSION_SECONDS;
    }

    static void mailConfirmLink(User u, String base) {
        System.out.println("MAIL to " + u.email + ": confirm your account at " + base + API + "confirm?email="
                + URLEncoder.encode(u.email, StandardCharsets.UTF_8) + "&code=" + u.confirmCode);
    }

    static User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    static String userJson(User u) {
        return "{\"user_id\":" + q(u.id) + ",\"token\":" + q(u.token) + ",\"fname\":" + q(u.fname)
                + ",\"lname\":" + q(u.lname) + ",\"email\":" + q(u.email) + ",\"country\":" + q(u.country) + "}";
    }

    static String answer(String code, String message, String more) {
        return "{\"ResponseCode\":" + q(code) + ",\"ResponseMsg\":" + q(message) + more + "}";
    }

    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    static Map<String, String> form(String text) {
        Map<String, String> f = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return f;
    }

    static String randomText(int length) {
        StringBuilder b = new StringBuilder();
        while (b.length() < length) {
            b.append(Integer.toString(random.nextInt(36), 36));
        }
        return b.toString();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format(Locale.ROOT, "%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void image(HttpExchange ex) throws IOException {
        Path file = DATA.resolve(Path.of(ex.getRequestURI().getPath()).getFileName().toString());
        if (!file.toString().endsWith(".png") || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        send(ex, "image/png", Files.readAllBytes(file));
    }

    static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
