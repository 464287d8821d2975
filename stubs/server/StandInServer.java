// Stand-in for the app's own server, which cannot be had: a small HTTP server (the JDK's built-in one)
// that answers the paths the app's screens call, in the shapes they read, from its data file
// (stubs/server/data.json) and from what the app posted before. Tests start it in-process on a free
// port; `java` callers can run main(port).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    private final HttpServer http;
    private final JSONObject data;
    private final JSONArray users;
    private final JSONArray cards;
    private int lastCardId;
    private final JSONArray warranties = new JSONArray();
    /** The shopping lists the app uploaded, by their share id. */
    private final Map<String, JSONObject> shoppingLists = new java.util.LinkedHashMap<>();
    private int lastShareId;
    /** The notification records the app marked read. */
    private final java.util.Set<String> readNotifications = new java.util.HashSet<>();
    private int lastWarrantyId;
    /** The files the app uploaded, by the path they are served under. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<Map<String, String>>> posted = new HashMap<>();

    private StandInServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        users = data.getJSONArray("users");
        cards = data.getJSONArray("loyalty_card");
        for (int i = 0; i < cards.length(); i++) lastCardId = Math.max(lastCardId, cards.getJSONObject(i).getInt("idloyalty_card"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the port (0 for a free one) with the data file at the given path. */
    public static StandInServer start(int port, String dataFile) throws IOException, JSONException {
        return new StandInServer(port, dataFile);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** What the app posted to a path (such as "login/userlogin"), oldest first. */
    public synchronized List<Map<String, String>> posted(String path) {
        return new ArrayList<>(posted.getOrDefault(path, Collections.emptyList()));
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] request = exchange.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> form = type.startsWith("multipart/form-data")
                ? parseMultipart(new String(request, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), parts)
                : parseForm(new String(request, StandardCharsets.UTF_8));
        String body;
        int status = 200;
        byte[] file;
        synchronized (this) {
            file = files.get(path);
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        if (path.equals("feed")) {
            send(exchange, status, "text/html", "<html><body><h1>D4D social feed</h1>" + data.optString("feed") + "</body></html>");
            return;
        }
        try {
            JSONObject answer;
            synchronized (this) {
                posted.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
                answer = answer(path, form, parts);
            }
            if (answer == null) {
                status = 404;
                answer = new JSONObject().put("success", 0).put("message", "Unknown path " + path);
            }
            body = answer.toString();
        } catch (JSONException e) {
            status = 500;
            body = String.valueOf(e.getMessage());
        }
        send(exchange, status, "application/json", body);
    }

    private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, Map<String, String> form, Map<String, byte[]> uploads) throws JSONException {
        switch (path) {
            case "login/userregistration": {
                if (findUser("email", form.get("email")) != null) {
                    return failure("This e-mail address is already registered");
                }
                JSONObject user = new JSONObject();
                for (String key : new String[]{"name", "email", "gender", "age_group", "nationality", "id_no", "phone_no", "password", "avatar"}) {
                    user.put(key, form.getOrDefault(key, ""));
                }
                user.put("type", parseInt(form.get("type")));
                user.put("idlogin", nextLoginId());
                user.put("activation_status", 1).put("privilege", 0);
                users.put(user);
                return loggedIn(user);
            }
            case "login/userlogin": {
                JSONObject user = findUser("email", form.get("email"));
                if (user == null || !user.optString("password").equals(form.get("password"))) {
                    return failure("Invalid e-mail address or password");
                }
                return loggedIn(user);
            }
            case "login/sociallogin": {
                JSONObject user = findUser("id_no", form.get("id_no"));
                return user == null ? failure("No account for this sign-in") : loggedIn(user);
            }
            case "login/commonlogin": {
                JSONObject user = findUser("email", form.get("email"));
                if (user == null) user = findUser("id_no", form.get("id_no"));
                return user == null ? failure("No account for this sign-in") : loggedIn(user);
            }
            case "login/forgotpassword":
                return findUser("email", form.get("email")) == null ? failure("Unknown e-mail address")
                        : new JSONObject().put("success", 1).put("message", "The password was sent to your e-mail address");
            case "version/checkversiondetails":
            case "version/updategcmtocken":
                return new JSONObject().put("success", 1);
            case "card/deletecard": {
                boolean warranty = "38".equals(form.get("idfirm_sub_category"));
                if (warranty || "24".equals(form.get("idfirm_sub_category"))) {
                    JSONArray list = warranty ? warranties : cards;
                    int index = warranty ? warrantyIndex(parseInt(form.get("id"))) : cardIndex(parseInt(form.get("id")));
                    if (index >= 0 && list.getJSONObject(index).optString("idlogin").equals(form.get("idlogin"))) {
                        list.remove(index);
                    }
                }
                return new JSONObject().put("success", 1);
            }
            case "loyalty/getloyaltytemplates":
                return loyaltyTemplates();
            case "loyalty/getuserloyaltycards": {
                JSONArray own = new JSONArray();
                for (int i = 0; i < cards.length(); i++) {
                    if (cards.getJSONObject(i).optString("idlogin").equals(form.get("idlogin"))) own.put(cards.getJSONObject(i));
                }
                return loyaltyTemplates().put("loyalty_list", own);
            }
            case "loyalty/addloyaltycard": {
                if (findUser("idlogin", form.get("idlogin")) == null) return failure("Please login again");
                if (form.getOrDefault("card_number", "").isEmpty()) return failure("The card number is required");
                int index = cardIndex(parseInt(form.get("idloyalty_card")));
                JSONObject card = index >= 0 ? cards.getJSONObject(index)
                        : new JSONObject().put("idloyalty_card", ++lastCardId).put("front_image", "").put("back_image", "").put("flag", 0);
                if (index < 0) cards.put(card);
                card.put("idlogin", parseInt(form.get("idlogin"))).put("idloyalty_template", parseInt(form.get("idloyalty_template")));
                for (String key : new String[]{"card_name", "name", "card_number", "barcode_number", "barcode_type", "notes"}) {
                    card.put(key, form.getOrDefault(key, ""));
                }
                if (form.containsKey("front_side")) card.put("front_image", "loyalty/" + card.getInt("idloyalty_card") + "_front.jpg");
                if (form.containsKey("back_side")) card.put("back_image", "loyalty/" + card.getInt("idloyalty_card") + "_back.jpg");
                return new JSONObject().put("success", 1).put("message", "The loyalty card is saved").put("model", card);
            }
            case "warranty/getwarrantycards": {
                JSONArray own = new JSONArray();
                for (int i = 0; i < warranties.length(); i++) {
                    if (String.valueOf(warranties.getJSONObject(i).optInt("idlogin")).equals(form.get("idlogin"))) own.put(warranties.getJSONObject(i));
                }
                return new JSONObject().put("success", 1).put("warranty_list", own).put("product_main_category", data.getJSONArray("product_main_category"));
            }
            case "warranty/addwarrantydetails": {
                if (findUser("idlogin", form.get("idlogin")) == null) return failure("Please login again");
                if (form.getOrDefault("name", "").isEmpty()) return failure("The name is required");
                int index = warrantyIndex(parseInt(form.get("idwarranty")));
                JSONObject warranty = index >= 0 ? warranties.getJSONObject(index)
                        : new JSONObject().put("idwarranty", ++lastWarrantyId).put("image_one", "").put("image_two", "")
                        .put("image_three", "").put("document", "").put("flag", 0);
                if (index < 0) warranties.put(warranty);
                int id = warranty.getInt("idwarranty");
                warranty.put("idlogin", parseInt(form.get("idlogin"))).put("idcategory", parseInt(form.get("idcategory")));
                for (String key : new String[]{"name", "invoice_number", "purchase_date", "warranty_term", "price", "brand", "model",
                        "store", "store_contact", "notes"}) {
                    warranty.put(key, form.getOrDefault(key, ""));
                }
                for (String image : new String[]{"image_one", "image_two", "image_three"}) {
                    if (uploads.containsKey(image)) warranty.put(image, keep("images/", "warranty/" + id + "_" + image + ".jpg", uploads.get(image)));
                }
                if (uploads.containsKey("pdf_file")) warranty.put("document", keep("", "warranty/" + id + ".pdf", uploads.get("pdf_file")));
                return new JSONObject().put("success", 1).put("message", "The warranty is saved").put("model", warranty);
            }
            case "offer/getfirmcompanies":
            case "offer/getcompanylist": {
                return new JSONObject().put("success", 1)
                        .put("company_list", filter(data.getJSONArray("company"), "idfirm_sub_category", parseInt(form.get("idfirm_sub_category"))));
            }
            case "notification/fetchappdetailsnew":
                return new JSONObject().put("success", true).put("hub", new JSONObject().put("currency_rates", currencyRates()).put("currency_rates_flag", true)
                                .put("latest_offer_flag", true).put("latest_offer", data.getJSONArray("hub_offers")))
                        .put("country_pref", new JSONArray()).put("have_slide", 0);
            case "product/hot-search-and-categories":
                return new JSONObject().put("success", 1).put("product_categories", data.getJSONArray("product_category"))
                        .put("premium_searches", new JSONArray()).put("hot_searches", new JSONArray());
            case "category/searchofferbycompany":
            case "category/getspecialcatoffernew":
            case "category/getspecialcompanycatoffernew":
                return new JSONObject().put("success", 1).put("special_offer_list", page(products(form), form));
            case "product/search": {
                List<JSONObject> found = products(form);
                JSONObject range = new JSONObject().put("min", 0).put("max", 0);
                JSONArray companies = new JSONArray();
                java.util.Set<Integer> companyIds = new java.util.LinkedHashSet<>();
                for (JSONObject product : found) {
                    double price = product.getDouble("price");
                    if (companyIds.isEmpty() || price < range.getDouble("min")) range.put("min", (int) Math.floor(price));
                    if (price > range.getDouble("max")) range.put("max", (int) Math.ceil(price));
                    if (companyIds.add(product.getInt("idcompany"))) companies.put(new JSONObject().put("idcompany", product.getInt("idcompany")));
                }
                if (form.containsKey("price_min")) {
                    double min = Double.parseDouble(form.get("price_min"));
                    double max = Double.parseDouble(form.get("price_max"));
                    found.removeIf(product -> product.optDouble("price") < min || product.optDouble("price") > max);
                }
                if (form.containsKey("sort") && !form.get("sort").isEmpty()) {
                    JSONObject sort = new JSONObject(form.get("sort"));
                    String key = sort.keys().next();
                    java.util.Comparator<JSONObject> order = key.equals("price")
                            ? java.util.Comparator.comparingDouble(product -> product.optDouble("price"))
                            : java.util.Comparator.comparing(product -> product.optString(key.equals("CreationDate") ? "creationDate" : key));
                    // "4" sorts ascending, "3" descending.
                    found.sort("3".equals(sort.getString(key)) ? order.reversed() : order);
                }
                JSONObject answer = new JSONObject().put("success", 1).put("special_offer_list", page(found, form)).put("price_range", range);
                return "1".equals(form.get("company_list")) ? answer.put("companies", companies) : answer;
            }
            case "product-category/suggest-categories": {
                Map<Integer, Integer> counts = new LinkedHashMap<>();
                for (JSONObject product : products(form)) counts.merge(product.getInt("idproduct_category"), 1, Integer::sum);
                JSONArray categories = new JSONArray();
                for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
                    categories.put(new JSONObject().put("idproduct_category", count.getKey()).put("product_count", count.getValue()));
                }
                return new JSONObject().put("success", 1).put("product_categories", categories);
            }
            case "branch/list-by-company": {
                JSONObject company = find(data.getJSONArray("company"), "idcompany", parseInt(form.get("idcompany")));
                if (company == null) return failure("No such company");
                return new JSONObject().put("success", 1).put("company", company)
                        .put("branches", filter(data.getJSONArray("branch"), "idcompany", company.getInt("idcompany")));
            }
            case "companybranch/getcompanybrancheslimited": {
                List<JSONObject> branches = new ArrayList<>();
                JSONArray all = filter(data.getJSONArray("branch"), "idcompany", parseInt(form.get("idcompany")));
                for (int i = 0; i < all.length(); i++) {
                    int type = parseInt(form.get("branch_type"));
                    if (type == 0 || all.getJSONObject(i).getInt("type") == type) branches.add(all.getJSONObject(i));
                }
                return new JSONObject().put("success", 1).put("branch_list", page(branches, form));
            }
            case "location/getuserplaces":
                return new JSONObject().put("success", 1).put("user_place", data.getJSONArray("user_place"));
            case "offer/getoffercontents":
                return new JSONObject().put("success", 1)
                        .put("offer_contents", filter(data.getJSONArray("offer_contents"), "idoffer_company", parseInt(form.get("offer_id"))));
            case "category/gethotsearch": {
                JSONArray hot = new JSONArray();
                JSONArray categories = data.getJSONArray("product_category");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    hot.put(new JSONObject().put("search_text", category.getString("name")).put("search_text_ar", category.optString("name_ar")).put("type", 1));
                }
                return new JSONObject().put("success", 1).put("product_category_list", hot);
            }
            case "offer/getcompanydetails": {
                JSONArray found = filter(data.getJSONArray("company"), "idcompany", parseInt(form.get("idcompany")));
                return found.length() == 0 ? failure("No such company") : new JSONObject().put("success", 1).put("company_model", found.getJSONObject(0));
            }
            case "offer/getoffercoverpages": {
                JSONArray pages = new JSONArray();
                JSONArray all = filter(data.getJSONArray("offer_cover"), "idfirm_sub_category", parseInt(form.get("idfirm_sub_category")));
                int company = parseInt(form.get("idcompany"));
                for (int i = 0; i < all.length(); i++) {
                    JSONObject page = all.getJSONObject(i);
                    if ((company == 0 || page.getInt("idcompany") == company)
                            && page.getString("country").equalsIgnoreCase(form.getOrDefault("main_country", ""))) pages.put(page);
                }
                return new JSONObject().put("success", 1).put("cover_page_list", pages);
            }
            case "offer/getoffercontentsnew":
                return new JSONObject().put("success", 1)
                        .put("offer_contents", filter(data.getJSONArray("offer_contents"), "idoffer_company", parseInt(form.get("offer_id"))))
                        .put("facilities", data.getJSONArray("facilities"))
                        .put("company_facility", filter(data.getJSONArray("company_facility"), "idcompany", parseInt(form.get("idcompany"))));
            case "version/fetchappdetailsnew":
                return new JSONObject().put("success", true).put("have_slide", data.getJSONArray("main_slides").length() > 0 ? 1 : 0)
                        .put("country_pref", data.getJSONArray("country_pref")).put("start_slides", data.getJSONArray("start_slides"));
            case "setting/getmainslideslink":
                return new JSONObject().put("success", 1).put("show_type", 1).put("duration", data.getLong("slide_duration"))
                        .put("slide_list", data.getJSONArray("main_slides"));
            case "shopping/addshoppinglist": {
                JSONObject list = new JSONObject();
                for (String key : new String[]{"name", "remind_date", "shoppingItemJson", "ownerId", "ownerName", "editedById",
                        "editedByName", "writePermission", "share_id"}) list.put(key, form.getOrDefault(key, ""));
                for (String key : new String[]{"idshoppinglist", "checked", "idcompany", "shared", "type", "flag"}) list.put(key, parseInt(form.get(key)));
                return new JSONObject().put("success", 1).put("model", keepList(list));
            }
            case "shopping/getlatestshoppinglist": {
                JSONArray uploaded = new JSONArray(form.getOrDefault("shoppingGson", "[]"));
                for (int i = 0; i < uploaded.length(); i++) {
                    JSONObject list = uploaded.getJSONObject(i);
                    if (list.optInt("flag") == 0) shoppingLists.remove(list.optString("share_id"));
                    else keepList(list);
                }
                List<String> shared = java.util.Arrays.asList(form.getOrDefault("shared_list", "").split(","));
                JSONArray mine = new JSONArray();
                for (JSONObject list : shoppingLists.values()) {
                    if (list.optString("ownerId").equals(form.get("idlogin")) || shared.contains(list.optString("share_id"))) mine.put(list);
                }
                return new JSONObject().put("success_2", 1).put("shopping_list", mine).put("dummy_list", data.getJSONArray("shopping_dummy"));
            }
            case "shopping/getsingleshoppinglist":
            case "shopping/deleteshoppinglist": {
                List<String> shared = java.util.Arrays.asList(form.getOrDefault("share_id_list", "").split(","));
                JSONArray sharedLists = new JSONArray();
                JSONArray ownLists = new JSONArray();
                if (path.equals("shopping/deleteshoppinglist")) shoppingLists.remove(form.get("share_id"));
                for (JSONObject list : shoppingLists.values()) {
                    if (shared.contains(list.optString("share_id"))) sharedLists.put(list);
                    else if (list.optString("ownerId").equals(form.get("ownerId"))) ownLists.put(list);
                }
                return new JSONObject().put("success", 1).put("shopping_list1", sharedLists).put("shopping_list2", ownLists);
            }
            case "shopping/getshoppinglistupdate": {
                JSONObject list = shoppingLists.get(form.get("share_id"));
                if (list == null) return new JSONObject().put("success", 0);
                JSONArray items = new JSONArray(list.optString("shoppingItemJson", "[]"));
                JSONArray changed = new JSONArray(form.getOrDefault("shoppingItemJson", "[]"));
                for (int i = 0; i < changed.length(); i++) {
                    JSONObject item = changed.getJSONObject(i);
                    int at = items.length();
                    for (int j = 0; j < items.length(); j++) if (items.getJSONObject(j).optString("item").equals(item.optString("item"))) at = j;
                    items.put(at, item);
                }
                list.put("shoppingItemJson", items.toString()).put("editedById", form.get("editedById")).put("editedByName", form.get("editedByName"));
                return new JSONObject().put("success", 1).put("model", list);
            }
            case "setting/getsubscriptiondetail": {
                JSONObject subscription = data.getJSONObject("subscription");
                return new JSONObject(subscription.toString()).put("success", 1);
            }
            case "setting/getcountrypreferencelist":
                return new JSONObject().put("success", 1).put("list", data.getJSONArray("country_pref"));
            case "setting/updategoogleadcountry":
            case "setting/updategooglead": {
                // Country-wise the one country or region; otherwise every region of the main country.
                JSONArray countries = data.getJSONArray("country_pref");
                for (int i = 0; i < countries.length(); i++) {
                    JSONObject country = countries.getJSONObject(i);
                    boolean chosen = path.endsWith("country")
                            ? country.getInt("idcountry_preference") == parseInt(form.get("idcountry_preference"))
                            : country.optString("main_country").equals(form.get("mainCountry"));
                    if (chosen) country.put("google_ad", form.get("input"));
                }
                return new JSONObject().put("success", 1).put("message", "The ad placements are saved");
            }
            case "gcm/readnotification":
            case "gcm/fetchappdetailsnew":
                if (form.containsKey("idgcm_record")) readNotifications.add(form.get("idgcm_record"));
                return path.equals("gcm/readnotification") ? new JSONObject().put("success", 1)
                        : new JSONObject().put("success", true).put("have_slide", 0).put("country_pref", data.getJSONArray("country_pref"));
            case "feedback/companyrequest":
                return new JSONObject().put("success", 1).put("message", "Thank you, your request was received");
            case "dial/getdialtypenumbersnew":
                return new JSONObject().put("success", 1).put("model_version", data.getInt("model_version"))
                        .put("dial_type", data.getJSONArray("dial_type"))
                        .put("dial_number", data.getJSONArray("dial_number"))
                        .put("tag_view", data.getJSONArray("tag_view"));
            default:
                return null;
        }
    }

    /** Keeps a shopping list under its share id; a list first saved on the phone ("D4D_...") gets one of the server's. */
    private JSONObject keepList(JSONObject list) throws JSONException {
        // Dated as kept, and synced.
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        if (list.optString("CreationDate").isEmpty()) list.put("CreationDate", now);
        if (list.optString("LastEditDate").isEmpty()) list.put("LastEditDate", now);
        list.put("sync", 1);
        String shareId = list.optString("share_id");
        if (shareId.isEmpty() || shareId.startsWith("D4D")) list.put("share_id", shareId = "SL" + (++lastShareId));
        shoppingLists.put(shareId, list);
        return list;
    }

    private JSONObject loyaltyTemplates() throws JSONException {
        return new JSONObject().put("success", 1).put("template_list", data.getJSONArray("loyalty_template"))
                .put("category_list", data.getJSONArray("loyalty_category"));
    }

    /** Where the card with this id stands among the cards, or -1. */
    private int cardIndex(int id) throws JSONException {
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getInt("idloyalty_card") == id) return i;
        }
        return -1;
    }

    /**
     * The products (special offers) that hold the input in their name, of the category and the company when
     * those are given.
     */
    private List<JSONObject> products(Map<String, String> form) throws JSONException {
        String input = form.getOrDefault("input", "").toLowerCase(java.util.Locale.ROOT);
        int category = parseInt(form.get("idproduct_category"));
        int company = parseInt(form.get("idcompany"));
        List<JSONObject> found = new ArrayList<>();
        JSONArray offers = data.getJSONArray("special_offer");
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            boolean named = offer.optString("text_header_en").toLowerCase(java.util.Locale.ROOT).contains(input)
                    || offer.optString("text_header_ar").contains(input);
            if (named && (category == 0 || offer.getInt("idproduct_category") == category)
                    && (company == 0 || offer.getInt("idcompany") == company)) found.add(offer);
        }
        return found;
    }

    /** The page of the list that start and count ask for. */
    private static JSONArray page(List<JSONObject> list, Map<String, String> form) {
        int start = parseInt(form.get("start"));
        int count = form.containsKey("count") ? parseInt(form.get("count")) : list.size();
        JSONArray page = new JSONArray();
        for (int i = start; i < list.size() && page.length() < count; i++) page.put(list.get(i));
        return page;
    }

    private static JSONObject find(JSONArray list, String key, int value) throws JSONException {
        JSONArray found = filter(list, key, value);
        return found.length() == 0 ? null : found.getJSONObject(0);
    }

    private static JSONArray filter(JSONArray list, String key, int value) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getInt(key) == value) found.put(list.getJSONObject(i));
        }
        return found;
    }

    /** The rate between every two currencies, worked out from their values in US dollars. */
    private JSONArray currencyRates() throws JSONException {
        JSONObject usd = data.getJSONObject("usd_rates");
        JSONArray rates = new JSONArray();
        for (java.util.Iterator<String> from = usd.keys(); from.hasNext(); ) {
            String fromCountry = from.next();
            for (java.util.Iterator<String> to = usd.keys(); to.hasNext(); ) {
                String toCountry = to.next();
                if (fromCountry.equals(toCountry)) continue;
                rates.put(new JSONObject().put("idcurrency_exchange", rates.length() + 1).put("type", 1).put("from_country", fromCountry)
                        .put("to_country", toCountry).put("value", String.format(java.util.Locale.US, "%.4f", usd.getDouble(toCountry) / usd.getDouble(fromCountry))));
            }
        }
        return rates;
    }

    /** The warranties the app saved, as the stand-in holds them. */
    public synchronized JSONArray warranties() throws JSONException {
        return new JSONArray(warranties.toString());
    }

    /** Whether the app marked the notification record read. */
    public synchronized boolean isRead(int notificationId) {
        return readNotifications.contains(String.valueOf(notificationId));
    }

    /** The shopping list kept under the share id, or null. */
    public synchronized JSONObject shoppingList(String shareId) {
        return shoppingLists.get(shareId);
    }

    /** Whether a file is kept under this path. */
    public synchronized boolean hasFile(String path) {
        return files.containsKey(path);
    }

    private int warrantyIndex(int id) throws JSONException {
        for (int i = 0; i < warranties.length(); i++) {
            if (warranties.getJSONObject(i).getInt("idwarranty") == id) return i;
        }
        return -1;
    }

    /** Keeps an uploaded file, served under the folder plus its path, and gives the path. */
    private String keep(String folder, String path, byte[] content) {
        files.put(folder + path, content);
        return path;
    }

    private JSONObject loggedIn(JSONObject user) throws JSONException {
        JSONObject info = new JSONObject(user.toString());
        info.remove("password");
        return new JSONObject().put("success", 1).put("message", "").put("user_info", info);
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("success", 0).put("message", message);
    }

    private JSONObject findUser(String key, String value) throws JSONException {
        if (value == null || value.isEmpty()) return null;
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (value.equalsIgnoreCase(user.optString(key))) return user;
        }
        return null;
    }

    private int nextLoginId() throws JSONException {
        int max = 0;
        for (int i = 0; i < users.length(); i++) max = Math.max(max, users.getJSONObject(i).getInt("idlogin"));
        return max + 1;
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /**
     * The fields of a multipart/form-data body, read byte for byte (ISO-8859-1); a file part stands under its
     * name with its file name, and its bytes go into files.
     */
    private static Map<String, String> parseMultipart(String body, String boundary, Map<String, byte[]> files) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (end < 0 || !name.find()) continue;
            String value = part.substring(end + 4).replaceFirst("\r\n$", "");
            if (name.group(3) != null) files.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
            form.put(name.group(1), name.group(3) != null ? name.group(3) : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, "stubs/server/data.json");
        System.out.println("Server stand-in on http://127.0.0.1:" + server.port() + "/");
    }
}
