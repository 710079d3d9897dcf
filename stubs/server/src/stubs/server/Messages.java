package stubs.server;

import static stubs.server.BackOfficeServer.map;
import static stubs.server.BackOfficeServer.num;
import static stubs.server.BackOfficeServer.page;
import static stubs.server.BackOfficeServer.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import stubs.server.Seed.Message;
import stubs.server.Seed.User;

/** The message centre: each user's personal notices, the notices and activities for all, and what each has read. */
final class Messages {
    private final Seed s;
    /** "user/message id" of every message read. */
    private final Set<String> read = ConcurrentHashMap.newKeySet();

    Messages(Seed s) {
        this.s = s;
    }

    /** The messages of one kind the user gets, newest first. */
    private List<Message> of(User u, int kind) {
        List<Message> rows = new ArrayList<>();
        for (Message m : s.messages) {
            if (m.kind == kind && (m.to == null || m.to.equals(u.id))) {
                rows.add(m);
            }
        }
        rows.sort((a, b) -> b.time.compareTo(a.time));
        return rows;
    }

    /** A page of messages of one kind as MsgPageBean, with the count still unread. */
    Object list(User u, int kind, JsonObject q) {
        if (kind != 100 && kind != 200 && kind != 300) {
            throw new BackOfficeServer.Fail(1004, "消息类型错误");
        }
        List<Object> rows = new ArrayList<>();
        int unread = 0;
        for (Message m : of(u, kind)) {
            boolean isRead = read.contains(u.id + "/" + m.id);
            unread += isRead ? 0 : 1;
            rows.add(map("id", m.id, "personalMsgId", m.id, "msgType", m.msgType, "title", m.title,
                    "summary", m.summary, "content", m.content, "bgPicUrl", m.pic, "pushTime", m.time,
                    "activeStatus", m.status, "isTop", false, "isRead", isRead));
        }
        return map("pageData", page(rows, q), "unreadNo", unread);
    }

    /** message/upd/read: {id} marks one message read, {messageType} all of that kind. */
    Object read(User u, JsonObject q) {
        String id = str(q, "id");
        int kind = num(q, "messageType", 0);
        int n = 0;
        for (Message m : s.messages) {
            if ((id.isEmpty() ? of(u, kind).contains(m) : m.id.equals(id) && of(u, m.kind).contains(m))
                    && read.add(u.id + "/" + m.id)) {
                n++;
            }
        }
        if (!id.isEmpty() && n == 0 && !read.contains(u.id + "/" + id)) {
            throw new BackOfficeServer.Fail(1012, "消息不存在");
        }
        return null;
    }
}
