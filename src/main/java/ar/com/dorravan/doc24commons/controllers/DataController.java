/*
 * Wraps a Retrofit interface over one OkHttp client, so each backend call comes down to a path, an
 * optional X-Token header, a JSON body or query map, and a parser. Results and errors reach
 * ObjectCallback, ListCallback or Callback through enqueue, list or state, and toError maps HTTP
 * failures to exception types. The client adds an X-Device header to every request, including the
 * multipart upload that attachPostChatImage builds by hand. The session is stored as User JSON in
 * SharedPreferencesController and cached after parsing. The notification methods run synchronous
 * SQLite queries on a helper shared by all instances.
 */
package ar.com.dorravan.doc24commons.controllers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import ar.com.dorravan.doc24commons.exceptions.Error404Exception;
import ar.com.dorravan.doc24commons.exceptions.LoginException;
import ar.com.dorravan.doc24commons.exceptions.MethodAuthException;
import ar.com.dorravan.doc24commons.exceptions.NoConnectivityException;
import ar.com.dorravan.doc24commons.exceptions.StateException;
import ar.com.dorravan.doc24commons.interfaces.Callback;
import ar.com.dorravan.doc24commons.interfaces.ListCallback;
import ar.com.dorravan.doc24commons.interfaces.ObjectCallback;
import ar.com.dorravan.doc24commons.model.Chat;
import ar.com.dorravan.doc24commons.model.Consultation;
import ar.com.dorravan.doc24commons.model.Country;
import ar.com.dorravan.doc24commons.model.Doctor;
import ar.com.dorravan.doc24commons.model.IdentificationType;
import ar.com.dorravan.doc24commons.model.News;
import ar.com.dorravan.doc24commons.model.Notification;
import ar.com.dorravan.doc24commons.model.Post;
import ar.com.dorravan.doc24commons.model.PushUser;
import ar.com.dorravan.doc24commons.model.SearchDocResults;
import ar.com.dorravan.doc24commons.model.SearchFilter;
import ar.com.dorravan.doc24commons.model.SharedConsultation;
import ar.com.dorravan.doc24commons.model.SharedVc;
import ar.com.dorravan.doc24commons.model.State;
import ar.com.dorravan.doc24commons.model.User;
import ar.com.dorravan.doc24commons.model.UserInfo;
import ar.com.dorravan.doc24commons.model.VersionApp;
import ar.com.dorravan.doc24commons.parser.PatientAddedParser;
import ar.com.dorravan.doc24commons.parser.UserParser;
import ar.com.dorravan.doc24commons.services.Doc24Constants;
import ar.com.dorravan.doc24commons.services.StateService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Talks to the backend at the given endpoint (JSON over HTTP, session token in the X-Token header)
 * and keeps the session and the received notifications on the device. Every callback is delivered
 * on the main thread.
 */
public class DataController {

    /**
     * Values of State.localizedKey that the backend may send; within this class only
     * KEY_SOCIAL_NOT_REGISTERED is tested, in toError.
     */
    public static final String KEY_WRONG_CREDENTIALS = "wrong_credentials";
    public static final String KEY_USER_EXISTS = "user_exists";
    public static final String KEY_INVITATION_USED = "invitation_used";
    public static final String KEY_CHANGE_DEVICE = "change_device";
    public static final String KEY_CHAT_CLOSED = "chat_closed";
    public static final String KEY_INVALID = "invalid";
    public static final String KEY_SOCIAL_NOT_REGISTERED = "social_not_registered";

    /**
     * Static, so one helper serves the database file across instances; notificationDbContext
     * records which context built it, and db() rebuilds the helper when another context asks.
     */
    private static NotificationDb notificationDb;
    private static Context notificationDbContext;

    private final Context context;
    private final String endpoint;
    private final SharedPreferencesController sp;
    /**
     * Posts to the main thread; Retrofit runs its callbacks through it as their executor, and the
     * manual upload callbacks post through it directly.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final OkHttpClient client;
    private final Api api;

    /**
     * The stored JSON last parsed into cachedUser; getCurrentUser parses again only when the
     * stored string differs, so callers get the same User object until the session changes.
     */
    private String cachedUserJson;
    private User cachedUser;

    /**
     * Paths are passed with encoded = true, so a path like consultations/5/access keeps its
     * slashes; Retrofit leaves out the X-Token header when the token is null, as in the sign-in
     * calls.
     */
    private interface Api {
        @GET("{path}")
        Call<ResponseBody> get(@Path(value = "path", encoded = true) String path, @Header("X-Token") String token, @QueryMap Map<String, String> query);

        @POST("{path}")
        Call<ResponseBody> post(@Path(value = "path", encoded = true) String path, @Header("X-Token") String token, @Body JsonObject body);

        /**
         * Like post, but Gson turns the reply into a State, which state() hands to StateService.
         */
        @POST("{path}")
        Call<State> postState(@Path(value = "path", encoded = true) String path, @Header("X-Token") String token, @Body JsonObject body);
    }

    /**
     * Turns a successful reply's body text into the callback result; anything it throws reaches
     * the callback as the error, with a null result.
     */
    private interface Parser {
        Object parse(String body) throws Exception;
    }

    public DataController(Context context, String endpoint) {
        // Keeps the application context, so the controller holds no Activity and db() compares one
        // stable context.
        this.context = context.getApplicationContext();
        this.endpoint = endpoint;
        this.sp = new SharedPreferencesController(this.context);
        // The interceptor reads the device id on each request, so a changed id applies from the
        // next call without rebuilding the client.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("X-Device", sp.getDeviceId()).build()))
                .build();
        // Retrofit rejects a base URL whose path does not end in a slash, so one is appended; for
        // example, endpoint host/api becomes host/api/.
        api = new Retrofit.Builder()
                .baseUrl(endpoint.endsWith("/") ? endpoint : endpoint + "/")
                .client(client)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
                .create(Api.class);
    }

    public String getEndpoint() {
        return endpoint;
    }

    // ---------------------------------------------------------------- session

    public synchronized User getCurrentUser() {
        // With no stored session this answers null; otherwise the JSON is compared with the last
        // one parsed, so repeated calls skip Gson.
        String json = sp.getSessionUser();
        if (json == null) {
            return null;
        }
        if (!json.equals(cachedUserJson)) {
            cachedUser = gson.fromJson(json, User.class);
            cachedUserJson = json;
        }
        return cachedUser;
    }

    public synchronized void clearSession() {
        // Storing null drops the session, after which getCurrentUser answers null.
        sp.setSessionUser(null);
    }

    /** Stores the user as the session; false when it has no session token. */
    public synchronized boolean startSession(User user) {
        // A blank token such as "  " counts as none, so nothing is stored and any previous session
        // stays.
        if (user == null || user.ps_token == null || user.ps_token.trim().isEmpty()) {
            return false;
        }
        sp.setSessionUser(gson.toJson(user));
        return true;
    }

    public void logout(User user, Callback callback) {
        // The local session is cleared before the request, so it is gone even when the logout call
        // fails; the token comes from the passed user, not from storage.
        clearSession();
        state(api.postState("session/logout", token(user), new JsonObject()), callback);
    }

    // ---------------------------------------------------------------- sign-in

    public void login(String email, String password, PushUser pushUser, ObjectCallback callback) {
        // No token is sent; the reply goes through UserParser, and push ids are added only when
        // pushUser is non-null.
        JsonObject body = body("email", email, "password", password);
        addPush(body, pushUser);
        enqueue(api.post("auth/login", null, body), UserParser::Parse, callback);
    }

    public void signup(User user, String password, PushUser pushUser, ObjectCallback callback) {
        JsonObject body = body("email", user.email, "password", password, "nombre", user.nombre,
                "apellido", user.apellido, "fecha_nacimiento", user.fecha_nacimiento, "id_pais", user.id_pais,
                "id_tipo_identificacion", user.id_tipo_identificacion,
                "valor_identificacion", user.valor_identificacion, "sexo", user.sexo);
        addPush(body, pushUser);
        enqueue(api.post("auth/signup", null, body), UserParser::Parse, callback);
    }

    public void linkSocial(String email, String password, String socialNetwork, String token, String socialUserId,
                           PushUser pushUser, ObjectCallback callback) {
        JsonObject body = body("email", email, "password", password, "red", socialNetwork, "token", token,
                "id_usuario_red", socialUserId);
        addPush(body, pushUser);
        enqueue(api.post("auth/social/link", null, body), UserParser::Parse, callback);
    }

    public void socialLogin(String email, String password, int loginType, String appVersion, String versionCode,
                            String os, String osVersion, String brand, String model, String carrier, PushUser pushUser,
                            String socialNetwork, String token, String socialUserId, ObjectCallback callback) {
        // Device and app details travel next to the social credentials; loginType is sent as a
        // JSON number under tipo.
        JsonObject body = body("email", email, "password", password, "tipo", loginType, "version", appVersion,
                "build", versionCode, "so", os, "so_version", osVersion, "marca", brand, "modelo", model,
                "operador", carrier, "red", socialNetwork, "token", token, "id_usuario_red", socialUserId);
        addPush(body, pushUser);
        enqueue(api.post("auth/social/login", null, body), UserParser::Parse, callback);
    }

    public void socialRegister(String email, String firstName, String lastName, String birthdate, String countryId,
                               int app, int idType, String idValue, String socialNetwork, String token,
                               String socialUserId, PushUser pushUser, ObjectCallback callback) {
        JsonObject body = body("email", email, "nombre", firstName, "apellido", lastName,
                "fecha_nacimiento", birthdate, "id_pais", countryId, "app", app, "id_tipo_identificacion", idType,
                "valor_identificacion", idValue, "red", socialNetwork, "token", token, "id_usuario_red", socialUserId);
        addPush(body, pushUser);
        enqueue(api.post("auth/social/register", null, body), UserParser::Parse, callback);
    }

    public void checkUser(String idTypeId, String idValue, int app, ObjectCallback callback) {
        // query() turns values into strings, so app 3 is sent as app=3, and a null idTypeId or
        // idValue is left out.
        enqueue(api.get("users/check", null, query("idType", idTypeId, "idValue", idValue, "app", app)),
                body -> gson.fromJson(body, UserInfo.class), callback);
    }

    public void addPerson(User user, User person, ObjectCallback callback) {
        JsonObject body = body("nombre", person.nombre, "apellido", person.apellido,
                "fecha_nacimiento", person.fecha_nacimiento, "sexo", person.sexo, "id_pais", person.id_pais,
                "id_tipo_identificacion", person.id_tipo_identificacion,
                "valor_identificacion", person.valor_identificacion);
        // The new person is sent under the session user's token, and PatientAddedParser reads the
        // reply.
        enqueue(api.post("persons", token(user), body), PatientAddedParser::Parse, callback);
    }

    public void getCountries(ListCallback callback) {
        // The anonymous TypeToken subclass keeps the ArrayList<Country> element type, which Gson
        // needs to build Country objects rather than maps.
        list(api.get("countries", null, query()), new TypeToken<ArrayList<Country>>() {}.getType(), callback);
    }

    public void getIdentificationTypes(Country country, ListCallback callback) {
        // The country id is escaped because paths are sent unencoded, so a slash in it cannot add
        // path segments.
        list(api.get("countries/" + Uri.encode(country.id_pais) + "/identification-types", null, query()),
                new TypeToken<ArrayList<IdentificationType>>() {}.getType(), callback);
    }

    public void getNews(String type, ListCallback callback) {
        list(api.get("news", null, query("type", type)), new TypeToken<ArrayList<News>>() {}.getType(), callback);
    }

    public void checkVersion(String os, String app, ObjectCallback callback) {
        enqueue(api.get("versions/latest", null, query("os", os, "app", app)),
                body -> gson.fromJson(body, VersionApp.class), callback);
    }

    // ---------------------------------------------------------------- consultations

    public void getActiveConsultations(User user, ListCallback callback) {
        list(api.get("consultations/active", token(user), query()),
                new TypeToken<ArrayList<Consultation>>() {}.getType(), callback);
    }

    /** Asks for a guard consultation; the backend answers with the active one if there is one. */
    public void requestGuardConsultation(User user, ObjectCallback callback) {
        enqueue(api.post("consultations/guard", token(user), new JsonObject()),
                body -> gson.fromJson(body, Consultation.class), callback);
    }

    /**
     * One poll of the waiting room: answers the consultation as it is now (see Consultation.STATE_*).
     * Every poll without a doctor ready uses one retry.
     */
    public void checkConsultationAccess(User user, Consultation consultation, ObjectCallback callback) {
        // A consultation-specific token, when present and non-empty, wins over the user's token;
        // cancelConsultation chooses the same way.
        String token = consultation.psToken != null && !consultation.psToken.isEmpty() ? consultation.psToken : token(user);
        // Parsing into the runtime class of the given consultation means a subclass passed in gets
        // a reply of that subclass.
        Class<? extends Consultation> type = consultation.getClass();
        enqueue(api.get("consultations/" + consultation.id + "/access", token, query()),
                body -> gson.fromJson(body, type), callback);
    }

    public void cancelConsultation(User user, Consultation consultation, Callback callback) {
        String token = consultation.psToken != null && !consultation.psToken.isEmpty() ? consultation.psToken : token(user);
        state(api.postState("consultations/" + consultation.id + "/cancel", token, new JsonObject()), callback);
    }

    public void getInvitation(String hash, ObjectCallback callback) {
        // The hash is escaped before it goes into the path, and no token is sent.
        enqueue(api.get("invitations/" + Uri.encode(hash), null, query()),
                body -> gson.fromJson(body, SharedVc.class), callback);
    }

    public void confirmSharedVc(SharedVc sharedVc, PushUser pushUser, String appVersion, String versionCode, String os,
                                String osVersion, String manufacturer, String model, String operator,
                                ObjectCallback callback) {
        // The invitation's vcData goes back as datos, together with the device details.
        JsonObject body = body("datos", sharedVc.vcData, "version", appVersion, "build", versionCode, "so", os,
                "so_version", osVersion, "marca", manufacturer, "modelo", model, "operador", operator);
        addPush(body, pushUser);
        enqueue(api.post("invitations/" + Uri.encode(sharedVc.hash) + "/confirm", null, body),
                b -> gson.fromJson(b, SharedConsultation.class), callback);
    }

    // ---------------------------------------------------------------- chats and doctors

    public void getChats(User user, ListCallback callback) {
        list(api.get("chats", token(user), query()), new TypeToken<ArrayList<Chat>>() {}.getType(), callback);
    }

    /** Answers the posts, oldest first, and refreshes the given chat's fields from the reply. */
    public void getChatPosts(User user, Chat chat, ListCallback callback) {
        // The reply holds a chat object and a posts array. The chat's fields are copied into the
        // caller's instance before the posts are parsed, on the main thread where Retrofit
        // delivers. If chat is missing, fresh is null, and the NullPointerException reaches the
        // callback as the error.
        enqueue(api.get("chats/" + chat.chatId, token(user), query()), body -> {
            JsonObject reply = gson.fromJson(body, JsonObject.class);
            Chat fresh = gson.fromJson(reply.get("chat"), Chat.class);
            chat.doctorId = fresh.doctorId;
            chat.doctorName = fresh.doctorName;
            chat.specialty = fresh.specialty;
            chat.state = fresh.state;
            chat.createdAt = fresh.createdAt;
            chat.lastMessage = fresh.lastMessage;
            return gson.fromJson(reply.get("posts"), new TypeToken<ArrayList<Post>>() {}.getType());
        }, (e, o) -> callback.done(e, (ArrayList<?>) o));
    }

    public void createChat(User user, Doctor doctor, String message, ObjectCallback callback) {
        enqueue(api.post("chats", token(user), body("id_medico", doctor.id, "texto", message)),
                body -> gson.fromJson(body, Chat.class), callback);
    }

    public void sendChatPost(User user, Chat chat, String text, Callback callback) {
        state(api.postState("chats/" + chat.chatId + "/posts", token(user), body("texto", text)), callback);
    }

    /**
     * Uploads one file to the chat (the bitmap as JPEG, else the content or file uri, else the file)
     * as a multipart post. Cancelling the returned call reports an IOException.
     */
    public okhttp3.Call attachPostChatImage(User user, Chat chat, String description, Bitmap bitmap, String uri,
                                            File file, String mimeType, Callback callback) {
        RequestBody part;
        String name;
        // Only one source is sent: a bitmap wins over uri, and uri wins over file, so file must be
        // non-null when both of the others are null.
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The image is compressed to JPEG at quality 85, fully in memory, before the request
            // is built.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            part = RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray());
            name = "foto.jpg";
        } else if (uri != null) {
            // A string containing a colon is read as a uri, such as a content or file uri; without
            // one it is a plain path, so /sdcard/a.pdf becomes a file uri.
            Uri source = uri.contains(":") ? Uri.parse(uri) : Uri.fromFile(new File(uri));
            String type = context.getContentResolver().getType(source);
            // The MIME type is chosen in order: what the resolver reports, then a non-blank
            // mimeType, then image/jpeg.
            if (type == null) {
                type = isValid(mimeType) ? mimeType : "image/jpeg";
            }
            part = new UriBody(source, MediaType.parse(type));
            // The part's file name is the uri's last path segment, or archivo when it has none.
            name = source.getLastPathSegment() != null ? source.getLastPathSegment() : "archivo";
        } else {
            // With no bitmap or uri, the file is sent as is, typed by a non-blank mimeType or else
            // application/octet-stream.
            part = RequestBody.create(MediaType.parse(isValid(mimeType) ? mimeType : "application/octet-stream"), file);
            name = file.getName();
        }
        // The description is always sent, as an empty string when null, next to the file under
        // archivo.
        MultipartBody multipart = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("descripcion", description == null ? "" : description)
                .addFormDataPart("archivo", name, part)
                .build();
        // The request is built on OkHttp directly rather than through Retrofit, so joining the
        // endpoint, adding the token header and posting to the main thread are done by hand here;
        // the client interceptor still adds X-Device.
        Request.Builder request = new Request.Builder().url(url("chats/" + chat.chatId + "/posts")).post(multipart);
        if (token(user) != null) {
            request.header("X-Token", token(user));
        }
        okhttp3.Call call = client.newCall(request.build());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                // A cancelled call passes its IOException as is; any other failure becomes
                // NoConnectivityException.
                main.post(() -> callback.done(c.isCanceled() ? e : new NoConnectivityException(e)));
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) {
                int code = response.code();
                String body;
                // The body is read on OkHttp's thread and closed by try-with-resources; a read
                // failure is reported as a failure of the call.
                try (ResponseBody b = response.body()) {
                    body = b != null ? b.string() : "";
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                main.post(() -> {
                    // Status 401 gives a MethodAuthException carrying the raw body. Other codes of
                    // 400 and up are rebuilt as a Retrofit error response. Success codes become a
                    // success wrapping the parsed State, which is null when the body is not a
                    // State. This way StateService sees the same shapes as in state(), with a null
                    // Call.
                    if (code == 401) {
                        callback.done(new MethodAuthException(body));
                    } else if (code >= 400) {
                        stateService(callback).onResponse(null,
                                Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
                    } else {
                        stateService(callback).onResponse(null, Response.success(code, readState(body)));
                    }
                });
            }
        });
        return call;
    }

    public void getDoctors(User user, SearchFilter filter, ListCallback callback) {
        // code is always sent, as an empty string when the filter has none; query() leaves out a
        // null pId or waitTime.
        Map<String, String> q = query("code", filter.docCode == null ? "" : filter.docCode, "id", filter.pId,
                "wait", filter.waitTime);
        if (filter.fromDate != null) {
            // The start date travels as the millisecond value from getTimeInMillis.
            q.put("from", String.valueOf(filter.fromDate.getTimeInMillis()));
        }
        list(api.get("doctors", token(user), q), new TypeToken<ArrayList<Doctor>>() {}.getType(), callback);
    }

    public void searchDoctorAutocomplete(User user, String text, ObjectCallback callback) {
        enqueue(api.get("doctors/search", token(user), query("q", text)),
                body -> gson.fromJson(body, SearchDocResults.class), callback);
    }

    // ---------------------------------------------------------------- push and stored notifications

    public void notifyPushReception(int pushId, String os, String osVersion, String device,
                                    Doc24Constants.NotificationServiceType service, ObjectCallback callback) {
        // service.name() sends the enum constant's name.
        JsonObject body = body("id_notificacion", pushId, "so", os, "so_version", osVersion, "dispositivo", device,
                "servicio", service.name());
        // Uses the stored session user's token rather than a passed user; the ObjectCallback
        // always receives a null result.
        state(api.postState("push/receptions", token(getCurrentUser()), body), e -> callback.done(e, null));
    }

    /** Stores the notification and answers its new id. */
    public int createNotification(Notification notification) {
        ContentValues values = new ContentValues();
        // The boolean state is stored as 1 or 0.
        values.put("type", notification.type);
        values.put("text", notification.text);
        values.put("time", notification.time);
        values.put("state", notification.state ? 1 : 0);
        values.put("id_consultation", notification.idConsultation);
        // insert answers the new row id, or -1 when the insert fails; the id is narrowed to int
        // and also written into the given notification.
        notification.id = (int) db().insert("notifications", null, values);
        return notification.id;
    }

    /** The id of the stored chat notification for that consultation, or -1. */
    public int getChatIfExist(int idConsulta) {
        return findNotification(Notification.NOTIFICATION_TYPE_CHAT, idConsulta);
    }

    /** The id of the stored video-call notification for that attention, or -1. */
    public int getNotifVcIfExist(int idAtencion) {
        return findNotification(Notification.NOTIFICATION_TYPE_VC, idAtencion);
    }

    public void setNotificationRead(int id, boolean state) {
        // Ids of 0 or less, such as the -1 from the find methods, are ignored.
        if (id <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("state", state ? 1 : 0);
        db().update("notifications", values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** One page of the stored notifications, newest first. */
    public ArrayList<Notification> getNotifications(int page, int pageSize) {
        ArrayList<Notification> list = new ArrayList<>();
        // page counts from 0, so page 2 with pageSize 20 skips 40 rows and reads up to 20; rows
        // with equal times put the higher id first.
        try (Cursor c = db().rawQuery("SELECT id, type, text, time, state, id_consultation FROM notifications "
                        + "ORDER BY time DESC, id DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(pageSize), String.valueOf(page * pageSize)})) {
            while (c.moveToNext()) {
                Notification n = new Notification();
                n.id = c.getInt(0);
                n.type = c.getString(1);
                n.text = c.getString(2);
                n.time = c.getLong(3);
                // Only a stored 1 maps to true; 0 and a null column both map to false.
                n.state = c.getInt(4) == 1;
                n.idConsultation = c.getInt(5);
                list.add(n);
            }
        }
        return list;
    }

    public int getNotificationsCount() {
        return count("SELECT COUNT(*) FROM notifications", new String[0]);
    }

    public int getUnreadNotificationsCount() {
        // Counts the rows whose state is 1.
        return count("SELECT COUNT(*) FROM notifications WHERE state = ?", new String[]{"1"});
    }

    public void markAllNotificationsRead() {
        ContentValues values = new ContentValues();
        values.put("state", 0);
        // Sets state to 0 on every row where it is 1.
        db().update("notifications", values, "state = ?", new String[]{"1"});
    }

    private int findNotification(String type, int idConsultation) {
        // The type matches case-insensitively; when several rows match, the highest id wins, and
        // no match gives -1.
        try (Cursor c = db().rawQuery("SELECT id FROM notifications WHERE type = ? COLLATE NOCASE "
                        + "AND id_consultation = ? ORDER BY id DESC LIMIT 1",
                new String[]{type, String.valueOf(idConsultation)})) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    private int count(String sql, String[] args) {
        try (Cursor c = db().rawQuery(sql, args)) {
            // COUNT(*) yields one row; the 0 fallback covers an empty cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    private SQLiteDatabase db() {
        synchronized (DataController.class) {
            // The helper is built once per process and rebuilt only when an instance with another
            // context calls; getWritableDatabase opens or creates the file on first use.
            if (notificationDb == null || notificationDbContext != context) {
                notificationDb = new NotificationDb(context);
                notificationDbContext = context;
            }
            return notificationDb.getWritableDatabase();
        }
    }

    private static class NotificationDb extends SQLiteOpenHelper {
        NotificationDb(Context context) {
            // doc24_notifications.db at schema version 1; onCreate runs only when the database
            // does not exist yet.
            super(context, "doc24_notifications.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE notifications (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, text TEXT, "
                    + "time INTEGER, state INTEGER, id_consultation INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---------------------------------------------------------------- plumbing

    private void enqueue(Call<ResponseBody> call, Parser parser, ObjectCallback callback) {
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                // result stays null whenever error is set.
                Object result = null;
                Exception error;
                try {
                    if (response.isSuccessful()) {
                        // Retrofit has already buffered a non-streaming body, so reading it here
                        // does no network I/O; a missing body parses as the empty string.
                        result = parser.parse(response.body() != null ? response.body().string() : "");
                        error = null;
                    } else {
                        // Codes outside 2xx are mapped by toError from the error body.
                        error = toError(response.code(), response.errorBody() != null ? response.errorBody().string() : "");
                    }
                } catch (Exception e) {
                    error = e;
                }
                callback.done(error, result);
            }

            @Override
            public void onFailure(Call<ResponseBody> c, Throwable t) {
                // A cancelled call reports a plain Exception wrapping the cause; every other
                // failure, such as a timeout, becomes NoConnectivityException.
                callback.done(c.isCanceled() ? new Exception(t) : new NoConnectivityException(t), null);
            }
        });
    }

    private void list(Call<ResponseBody> call, Type type, ListCallback callback) {
        // The parser's object is cast to ArrayList for ListCallback; the element type comes from
        // the TypeToken the caller passes.
        enqueue(call, body -> gson.fromJson(body, type), (e, o) -> callback.done(e, (ArrayList<?>) o));
    }

    /** A reply that only carries a state goes through StateService; a rejected token gives MethodAuthException. */
    private void state(Call<State> call, Callback callback) {
        StateService service = stateService(callback);
        call.enqueue(new retrofit2.Callback<State>() {
            @Override
            public void onResponse(Call<State> c, Response<State> response) {
                // A 401 is answered before StateService sees the response, with a fixed message
                // rather than the body.
                if (response.code() == 401) {
                    callback.done(new MethodAuthException("Unauthorized"));
                } else {
                    service.onResponse(c, response);
                }
            }

            @Override
            public void onFailure(Call<State> c, Throwable t) {
                // Only uncancelled I/O failures are wrapped as NoConnectivityException; other
                // throwables, such as a reply Gson cannot convert, reach StateService unchanged.
                service.onFailure(c, t instanceof IOException && !c.isCanceled() ? new NoConnectivityException(t) : t);
            }
        });
    }

    private StateService stateService(Callback callback) {
        return new StateService(callback, true);
    }

    private State readState(String body) {
        // Any body Gson cannot read as a State answers null instead of throwing, and an empty body
        // also gives null.
        State state = null;
        try {
            state = gson.fromJson(body, State.class);
        } catch (RuntimeException ignored) {
        }
        return state;
    }

    private Exception toError(int code, String body) {
        State state = readState(body);
        // The backend's message is used when present, else HTTP and the code, for example HTTP
        // 500.
        String message = state != null && state.message != null ? state.message : "HTTP " + code;
        // Order matters: 401 comes before everything, the social-not-registered key before 404,
        // and 404 before a message, so a 404 with a message still gives an Error404Exception that
        // carries no message.
        if (code == 401) {
            return new MethodAuthException(message);
        }
        if (state != null && KEY_SOCIAL_NOT_REGISTERED.equals(state.localizedKey)) {
            return new LoginException(message);
        }
        if (code == 404) {
            return new Error404Exception();
        }
        if (state != null && state.message != null) {
            // Other codes with a message pass the State's html, modal and key flags on to the
            // caller.
            return new StateException(state.message, state.isHtml, state.showModal, state.localizedKey);
        }
        return new Exception(message);
    }

    private String url(String path) {
        // Joins the same way as the Retrofit base URL: endpoint host/api and path chats/7/posts
        // give host/api/chats/7/posts.
        return (endpoint.endsWith("/") ? endpoint : endpoint + "/") + path;
    }

    private static String token(User user) {
        // A null user means no token, so no X-Token header is sent.
        return user != null ? user.ps_token : null;
    }

    private static boolean isValid(String s) {
        return s != null && !s.trim().isEmpty();
    }

    /**
     * Takes alternating keys and values, so body("texto", "hi") gives {"texto":"hi"}. Values go
     * through toJsonTree, so numbers stay numbers. An odd argument count throws
     * ArrayIndexOutOfBoundsException.
     */
    private JsonObject body(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], gson.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    private static void addPush(JsonObject body, PushUser pushUser) {
        if (pushUser != null) {
            body.addProperty("push_user_id", pushUser.userId);
            body.addProperty("push_registration_id", pushUser.registrationId);
        }
    }

    /**
     * Alternating keys and values are turned into strings, and a pair with a null value is
     * skipped: query("os", null, "app", 2) gives {app=2}. The map is mutable, so callers can add
     * entries, as getDoctors does.
     */
    private static Map<String, String> query(Object... keyValues) {
        Map<String, String> q = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                q.put((String) keyValues[i], String.valueOf(keyValues[i + 1]));
            }
        }
        return q;
    }

    /** Streams a content or file uri when OkHttp writes the request, off the main thread. */
    private class UriBody extends RequestBody {
        private final Uri uri;
        private final MediaType type;

        UriBody(Uri uri, MediaType type) {
            this.uri = uri;
            this.type = type;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The stream is opened only when OkHttp writes the body, on its own thread, and closed
            // afterwards. A resolver that answers null becomes an IOException, which reaches the
            // callback as NoConnectivityException.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("Cannot read " + uri);
                }
                sink.writeAll(Okio.source(in));
            }
        }
    }
}
