package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the company portal: its REST API (every endpoint of api/ApiInterface.java, a JSON
 * POST to /api/Home/<name>) and the photos it serves at GET /Images/<name>. It works on a store in
 * memory, seeded from portal-seed.json on the class path (the company, its employees, the parts
 * catalogue, the brand, make and part lists, the current app version and the company logo); the
 * jobs and photos that the app sends are kept until stop.
 *
 * Reply codes, as the app reads them: 1000 done; 2000 job not found (job edits), version outdated
 * (CheckVersionUpdate) or name already there (AddInventoryType); 3000 employee blocked; 4000
 * already there; 6000 job went back to repairing (ReadyJob). Jobs are kept and answered with the
 * JSON keys of PojoAllJob, their photos with those of Carimage (Status "1" damage, "2" repaired).
 */
public class Portal {

    private static final Gson gson = new Gson();

    /**
     * Keys copied from a job-creating request (Job) into the stored job: pairs of
     * (PojoAllJob key, Job key).
     */
    private static final String[] JOB_KEYS = {"Jobcode", "job_code", "Name", "customer_name",
            "Contactno", "mobile_no", "Email", "email", "Address", "address", "Boatno", "boat_no",
            "employeeid", "admin_id", "companyid", "company_id", "CreatedTime", "customer_date_created",
            "Boatin", "customer_date_created", "cost", "total_cost", "Discount", "discount",
            "job_detail", "job_detail", "job_note", "job_note", "staff_name", "staff_name",
            "chasis_no", "chasis_no", "brand", "brand", "model", "model", "Boat_make", "boat_make",
            "odometer", "odometer", "color", "color", "next_service", "next_service"};

    private final HttpServer server;
    private final String current_version;
    private final JsonObject company;
    /** Employees with the keys of PojoCompanyAdmin. */
    private final JsonArray employees;
    /** The parts catalogue with the keys of PojoGetInventory. */
    private final JsonArray inventory;
    /** The "car_brands", "car_makes" and "car_parts" lists of {"name": …}. */
    private final JsonObject inventory_types;
    /** Jobs by job code. */
    private final Map<String, JsonObject> jobs = new LinkedHashMap<>();
    /** Codes of jobs that new damage photos sent back to repairing after they were ready. */
    private final Set<String> reopened_jobs = new HashSet<>();
    /** Image name of each stored signature, by job code + "/" + job status. */
    private final Map<String, String> signatures = new HashMap<>();
    /** Photos, signatures and the seed's images, by name. */
    private final Map<String, byte[]> images = new HashMap<>();
    private int next_id = 1;

    private Portal(int port) throws IOException {
        JsonObject seed;
        try (Reader reader = new InputStreamReader(
                Portal.class.getResourceAsStream("/portal-seed.json"), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, JsonObject.class);
        }
        current_version = seed.get("current_version").getAsString();
        company = seed.getAsJsonObject("company");
        employees = seed.getAsJsonArray("employees");
        inventory = seed.getAsJsonArray("inventory");
        inventory_types = seed.getAsJsonObject("inventory_types");
        for (Map.Entry<String, JsonElement> image : seed.getAsJsonObject("images").entrySet()) {
            images.put(image.getKey(), Base64.getDecoder().decode(image.getValue().getAsString()));
        }

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/Home/", this::handleApi);
        server.createContext("/Images/", this::handleImage);
        server.start();
    }

    /**
     * Starts a portal on 127.0.0.1; port 0 takes a free one.
     */
    public static Portal start(int port) throws IOException {
        return new Portal(port);
    }

    /**
     * Scheme, host and port, e.g. "http://127.0.0.1:8080": the value for portal.url.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Starts a portal on the port given as argument (none or 0: a free one) and prints its url.
     */
    public static void main(String[] args) throws IOException {
        Portal portal = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(portal.url());
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/Home/".length());
        try {
            JsonElement body = gson.fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                    JsonElement.class);
            JsonElement reply = answer(name, body);
            if (reply == null) {
                send(exchange, 404, "text/plain", "No endpoint Home/" + name);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/Images/".length());
        byte[] image = images.get(name);
        if (image == null) {
            send(exchange, 404, "text/plain", "No image " + name);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, image.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(image);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The reply to one endpoint, or null for a name that ApiInterface doesn't have.
     */
    private JsonElement answer(String name, JsonElement body) {
        switch (name) {
            case "GETlogin":
                return login(body.getAsJsonObject());
            case "GETCompanyEmployees":
                return ofCompany(body, "Companyid") ? employees : new JsonArray();
            case "SendInventoryApi":
                return ofCompany(body, "company_id") ? inventory : new JsonArray();
            case "GetInventoryType":
                return ofCompany(body, "company_id") ? inventory_types : new JsonObject();
            case "AddInventoryType":
                return code(addInventoryType(body.getAsJsonObject()));
            case "CheckVersionUpdate":
                return checkVersion(body.getAsJsonObject());
            case "AddImages":
                return code(createJob(body.getAsJsonArray()));
            case "AddBoatImagesApi":
                return code(addDamagePhotos(body.getAsJsonArray()));
            case "ReadyJob":
                return code(ready(body.getAsJsonArray()));
            case "Complete":
                return code(complete(body.getAsJsonArray(), false));
            case "CompleteAgain":
                return code(complete(body.getAsJsonArray(), true));
            case "SignatureApi":
                return code(storeSignatures(body.getAsJsonArray()));
            case "UpdateCost":
                return code(edit(body.getAsJsonObject(), "cost", "total_cost"));
            case "UpdateDiscount":
                return code(edit(body.getAsJsonObject(), "Discount", "discount"));
            case "UpdateDescription":
                return code(edit(body.getAsJsonObject(), "job_detail", "job_detail"));
            case "UpdateStaff":
                return code(edit(body.getAsJsonObject(), "staff_name", "staff_name"));
            case "AddNote":
                return code(edit(body.getAsJsonObject(), "job_note", "notes"));
            case "UpdateCarDetail":
                return code(edit(body.getAsJsonObject(), "Boatno", "boat_no", "chasis_no", "chasis_no",
                        "brand", "boat_brand", "model", "boat_model", "Boat_make", "boat_maker",
                        "odometer", "odometer", "color", "boat_color", "next_service", "next_service"));
            case "EditCustomerApi":
                return code(edit(body.getAsJsonObject(), "Boatno", "boat_no", "Contactno", "mobile_no",
                        "Name", "customer_name", "Email", "email", "Address", "address",
                        "cost", "total_cost", "Discount", "discount", "job_note", "job_notes",
                        "job_detail", "job_detail", "staff_name", "staff_name"));
            case "AddInventory":
                return code(addInventory(body.getAsJsonObject()));
            case "AllJobs":
                return search(text(body.getAsJsonObject(), "company_id"), "");
            case "Search":
                return search(text(body.getAsJsonObject(), "company_id"),
                        text(body.getAsJsonObject(), "search_name"));
            default:
                return null;
        }
    }

    /**
     * Checks email (any case) and password. Stores the device fields the sign-in sends on the
     * employee, and answers the employee and the company.
     */
    private JsonObject login(JsonObject request) {
        JsonObject reply = new JsonObject();
        JsonObject employee = null;
        for (JsonElement element : employees) {
            JsonObject candidate = element.getAsJsonObject();
            if (text(candidate, "Email").equalsIgnoreCase(text(request, "UserEmail"))
                    && text(candidate, "Password").equals(text(request, "Password"))) {
                employee = candidate;
            }
        }
        if (employee == null) {
            reply.addProperty("code", "2000");
            reply.addProperty("message", "Wrong email or password.");
            return reply;
        }
        if (!employee.get("Enable").getAsBoolean()) {
            reply.addProperty("code", "3000");
            reply.addProperty("message", "Your account is blocked. Please contact your company.");
            return reply;
        }
        copy(employee, request, "mobile_model", "mobile_model", "os_version", "os_version",
                "latitude", "latitude", "longitude", "longitude");

        int repairing = 0;
        for (JsonObject job : jobs.values()) {
            if (text(job, "companyid").equals(text(company, "id")) && text(job, "Status").equals("0")) {
                repairing++;
            }
        }
        reply.addProperty("code", "1000");
        reply.addProperty("message", "Signed in.");
        reply.add("UserID", employee.get("CompanyEmployeeID"));
        reply.add("Companyid", company.get("id"));
        reply.addProperty("Name", fullName(employee));
        reply.add("UserEmail", employee.get("Email"));
        reply.add("Password", employee.get("Password"));
        reply.add("Designation", employee.get("Designation"));
        reply.add("EmployeeImg", employee.get("Image"));
        reply.add("Company_name", company.get("name"));
        reply.add("Company_image", company.get("image"));
        reply.add("DateCreated", employee.get("CreatedDate"));
        reply.addProperty("RepairingCarCount", repairing);
        return reply;
    }

    /**
     * 2000 when the app's version is below the current one, else 1000; both name the current one.
     */
    private JsonObject checkVersion(JsonObject request) {
        String[] sent = text(request, "version_code").split("\\.");
        String[] current = current_version.split("\\.");
        int comparison = 0;
        for (int i = 0; i < Math.max(sent.length, current.length) && comparison == 0; i++) {
            comparison = Integer.compare(i < sent.length ? Integer.parseInt(sent[i]) : 0,
                    i < current.length ? Integer.parseInt(current[i]) : 0);
        }
        JsonObject reply = code(comparison < 0 ? "2000" : "1000");
        reply.addProperty("version_code", current_version);
        return reply;
    }

    /**
     * Adds a brand, make or part name to the list its type names; 2000 when the name (any case)
     * is there.
     */
    private String addInventoryType(JsonObject request) {
        if (isBlocked(text(request, "admin_id"))) {
            return "3000";
        }
        JsonArray names = inventory_types.getAsJsonArray(text(request, "type"));
        for (JsonElement name : names) {
            if (text(name.getAsJsonObject(), "name").equalsIgnoreCase(text(request, "name"))) {
                return "2000";
            }
        }
        JsonObject name = new JsonObject();
        name.add("name", request.get("name"));
        names.add(name);
        return "1000";
    }

    /**
     * Creates a job from its first entry, in repairing, and stores every entry's photo as a
     * damage photo. 4000 when the job is there; 2000 when the list is empty.
     */
    private String createJob(JsonArray entries) {
        if (entries.size() == 0) {
            return "2000";
        }
        JsonObject first = entries.get(0).getAsJsonObject();
        if (isBlocked(text(first, "admin_id"))) {
            return "3000";
        }
        if (jobs.containsKey(text(first, "job_code"))) {
            return "4000";
        }
        JsonObject job = new JsonObject();
        job.addProperty("CreateCustomerID", next_id++);
        copy(job, first, JOB_KEYS);
        job.addProperty("Status", "0");
        JsonObject employee = employee(text(first, "admin_id"));
        job.addProperty("employee_name", employee == null ? null : fullName(employee));
        job.add("Boatimage", new JsonArray());
        job.add("Inventory", new JsonArray());
        jobs.put(text(job, "Jobcode"), job);
        for (JsonElement entry : entries) {
            addPhoto(job, text(entry.getAsJsonObject(), "boat_image"), "1");
        }
        return "1000";
    }

    /**
     * Adds damage photos to a job. A job that was ready or delivered goes back to repairing.
     */
    private String addDamagePhotos(JsonArray entries) {
        if (entries.size() == 0) {
            return "1000";
        }
        JsonObject first = entries.get(0).getAsJsonObject();
        String refused = refuse(first);
        if (refused != null) {
            return refused;
        }
        JsonObject job = jobs.get(text(first, "job_code"));
        if (!text(job, "Status").equals("0")) {
            job.addProperty("Status", "0");
            reopened_jobs.add(text(job, "Jobcode"));
        }
        for (JsonElement entry : entries) {
            addPhoto(job, text(entry.getAsJsonObject(), "boat_image"), "1");
        }
        return "1000";
    }

    /**
     * Sets a repairing job ready. 4000 when it is ready or delivered already; 6000, once, when new
     * damage photos sent it back to repairing since it was ready, so the app shows it in
     * repairing again.
     */
    private String ready(JsonArray entries) {
        if (entries.size() == 0) {
            return "1000";
        }
        JsonObject first = entries.get(0).getAsJsonObject();
        String refused = refuse(first);
        if (refused != null) {
            return refused;
        }
        JsonObject job = jobs.get(text(first, "job_code"));
        if (reopened_jobs.remove(text(job, "Jobcode"))) {
            return "6000";
        }
        if (!text(job, "Status").equals("0")) {
            return "4000";
        }
        job.addProperty("Status", "1");
        return "1000";
    }

    /**
     * Delivers a job: status "2", the delivery date of the first entry and every entry's photo as
     * a repaired photo. 4000 for Complete when the job is delivered already, for CompleteAgain
     * when it holds repaired photos already.
     */
    private String complete(JsonArray entries, boolean again) {
        if (entries.size() == 0) {
            return "1000";
        }
        JsonObject first = entries.get(0).getAsJsonObject();
        String refused = refuse(first);
        if (refused != null) {
            return refused;
        }
        JsonObject job = jobs.get(text(first, "job_code"));
        boolean already = text(job, "Status").equals("2");
        if (again) {
            already = false;
            for (JsonElement photo : job.getAsJsonArray("Boatimage")) {
                already |= text(photo.getAsJsonObject(), "Status").equals("2");
            }
        }
        if (already) {
            return "4000";
        }
        job.addProperty("Status", "2");
        job.add("Boatout", first.get("date_delivered"));
        reopened_jobs.remove(text(job, "Jobcode"));
        for (JsonElement entry : entries) {
            addPhoto(job, text(entry.getAsJsonObject(), "boat_image"), "2");
        }
        return "1000";
    }

    /**
     * Stores each signature, the first one sent for its job and job status; 2000 when a job code
     * is not stored.
     */
    private String storeSignatures(JsonArray entries) {
        for (JsonElement entry : entries) {
            if (!jobs.containsKey(text(entry.getAsJsonObject(), "job_code"))) {
                return "2000";
            }
        }
        for (JsonElement entry : entries) {
            JsonObject signature = entry.getAsJsonObject();
            String key = text(signature, "job_code") + "/" + text(signature, "job_status");
            if (!signatures.containsKey(key)) {
                String name = "signature_" + next_id++ + ".jpg";
                images.put(name, Base64.getDecoder().decode(text(signature, "signature")));
                signatures.put(key, name);
            }
        }
        return "1000";
    }

    /**
     * Copies a job edit's values into the stored job: pairs of (PojoAllJob key, request key).
     */
    private String edit(JsonObject request, String... keys) {
        String refused = refuse(request);
        if (refused != null) {
            return refused;
        }
        copy(jobs.get(text(request, "job_code")), request, keys);
        return "1000";
    }

    /**
     * Puts a part on a job. The app sends the part's whole quantity, so a line with the same
     * serial number, brand, make, model and part name is replaced.
     */
    private String addInventory(JsonObject request) {
        String refused = refuse(request);
        if (refused != null) {
            return refused;
        }
        JsonObject line = new JsonObject();
        copy(line, request, "brand", "brand", "part_name", "part_name", "make", "make", "model", "model",
                "rack_no", "rack_no", "serial_no", "serial_no", "quantity", "quantity",
                "vender_name", "vender_name", "tax", "tax", "price_per_unit", "price_per_unit",
                "admin_id", "admin_id", "job_code", "job_code", "company_id", "company_id");
        line.addProperty("is_enable", "1");

        JsonArray lines = jobs.get(text(request, "job_code")).getAsJsonArray("Inventory");
        for (int i = 0; i < lines.size(); i++) {
            JsonObject stored = lines.get(i).getAsJsonObject();
            boolean same = true;
            for (String key : new String[] {"serial_no", "brand", "make", "model", "part_name"}) {
                same &= String.valueOf(text(stored, key)).equals(String.valueOf(text(line, key)));
            }
            if (same) {
                lines.set(i, line);
                return "1000";
            }
        }
        lines.add(line);
        return "1000";
    }

    /**
     * The company's jobs whose boat number, contact number or customer name holds the text (any
     * case); every job of the company for "".
     */
    private JsonArray search(String company_id, String text) {
        JsonArray found = new JsonArray();
        for (JsonObject job : jobs.values()) {
            String words = text(job, "Boatno") + " " + text(job, "Contactno") + " " + text(job, "Name");
            if (text(job, "companyid").equals(company_id)
                    && words.toLowerCase().contains(text.toLowerCase())) {
                found.add(job);
            }
        }
        return found;
    }

    /**
     * Stores a photo under a new name and lists it in the job's Boatimage.
     */
    private void addPhoto(JsonObject job, String base64, String status) {
        int id = next_id++;
        String name = "photo_" + id + ".jpg";
        images.put(name, Base64.getDecoder().decode(base64));
        JsonObject photo = new JsonObject();
        photo.addProperty("BoatImageID", id);
        photo.addProperty("Boatimage", name);
        photo.add("companyid", job.get("companyid"));
        photo.add("Boatno", job.get("Boatno"));
        photo.addProperty("Status", status);
        photo.add("job_code", job.get("Jobcode"));
        job.getAsJsonArray("Boatimage").add(photo);
    }

    /**
     * Why a job edit is refused: "3000" for a blocked employee, "2000" for a job code not stored;
     * null when neither.
     */
    private String refuse(JsonObject request) {
        if (isBlocked(text(request, "admin_id"))) {
            return "3000";
        }
        if (!jobs.containsKey(text(request, "job_code"))) {
            return "2000";
        }
        return null;
    }

    private boolean isBlocked(String admin_id) {
        JsonObject employee = employee(admin_id);
        return employee != null && !employee.get("Enable").getAsBoolean();
    }

    private JsonObject employee(String id) {
        for (JsonElement employee : employees) {
            if (text(employee.getAsJsonObject(), "CompanyEmployeeID").equals(id)) {
                return employee.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean ofCompany(JsonElement body, String key) {
        return text(company, "id").equals(text(body.getAsJsonObject(), key));
    }

    private static String fullName(JsonObject employee) {
        return text(employee, "FName") + " " + text(employee, "LName");
    }

    /**
     * Copies values from one object to another: pairs of (target key, source key).
     */
    private static void copy(JsonObject target, JsonObject source, String... keys) {
        for (int i = 0; i < keys.length; i += 2) {
            target.add(keys[i], source.get(keys[i + 1]));
        }
    }

    /**
     * A value as text; null when the key is absent or null.
     */
    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject code(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        return reply;
    }
}
