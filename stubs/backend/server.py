#!/usr/bin/env python3
"""Stand-in for the clinic back end at Impl.SITE, which cannot be had here.

A small working replacement: it holds its state in memory, seeded from seed.json beside it, and
answers the app's POSTs of {"head": {user_id, token, ...}, "body": {...}} with
{"result": {"code": 1 | 0, "message": ...}, "body": {...}}. Lists page by page_index/page_size
and report total. Picture and page URLs point back at this server. Verification codes (the SMS
stand-in) are printed to its log.

    python3 stubs/backend/server.py [port]        (XMPP_HOST, XMPP_PORT, XMPP_DOMAIN: the XMPP server)
"""
import base64
import hashlib
import json
import os
import random
import secrets
import sys
import threading
import time
import zlib
import struct
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

PREFIX = "/oserver/"
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
SITE = "http://127.0.0.1:%d%s" % (PORT, PREFIX)
XMPP = {"xmpp_host": os.environ.get("XMPP_HOST", "localhost"), "xmpp_port": os.environ.get("XMPP_PORT", "5222"),
        "xmpp_server": os.environ.get("XMPP_DOMAIN", "localhost")}

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"), encoding="utf-8") as f:
    db = json.load(f)
for d in db["doctors"]:
    d["md5"] = hashlib.md5(d.pop("password").encode()).hexdigest()
for c in db["customers"]:
    c["avatar_image"] = "images/user.png"
for d in db["doctors"]:
    d["avatar_image"] = "images/doctor.png"
tokens = {}        # token -> doctor id
codes = {}         # mobile -> verification code
favourites = set() # (doctor id, type, fk id)
feedback = []
uploads = {}       # name -> bytes
lock = threading.Lock()


class Refused(Exception):
    pass


def url(path):
    return path if path.startswith("http") else SITE + path


def find(items, key, value):
    for item in items:
        if str(item[key]) == str(value):
            return item
    return None


def person(uid):
    return find(db["customers"], "user_id", uid) or find(db["doctors"], "user_id", uid)


def page(items, body):
    index, size = int(body.get("page_index", 1)), int(body.get("page_size", 20))
    return {"total": len(items), "data": items[(index - 1) * size:index * size]}


def login_body(doctor):
    token = secrets.token_hex(16)
    tokens[token] = doctor["user_id"]
    return dict(XMPP, token=token, user_id=doctor["user_id"], xmpp_jid=doctor["xmpp_jid"], xmpp_pwd=doctor["xmpp_pwd"])


def check_pass(body, key="password"):
    if len(str(body.get(key, ""))) != 32:
        raise Refused("密码格式不正确")


# ---- endpoints without a login
def login(doc, body):
    d = find(db["doctors"], "mobile_no", body.get("mobile_no"))
    if d is None or d["md5"] != body.get("password"):
        raise Refused("手机号或密码错误")
    return login_body(d)


def verify_code(doc, body):
    mobile = str(body.get("mobile_no", ""))
    if len(mobile) != 11 or not mobile.isdigit():
        raise Refused("手机号格式不正确")
    if find(db["doctors"], "mobile_no", mobile) is None:
        raise Refused("该手机号未注册")
    codes[mobile] = "%06d" % random.randint(0, 999999)
    print("verification code for %s: %s" % (mobile, codes[mobile]), flush=True)
    return {}


def modify_password(doc, body):
    mobile = str(body.get("mobile_no", ""))
    if not codes.get(mobile) or codes[mobile] != str(body.get("verify_code")):
        raise Refused("验证码错误")
    check_pass(body)
    find(db["doctors"], "mobile_no", mobile)["md5"] = body["password"]
    del codes[mobile]
    return {}


def version(doc, body):
    return {"version": db["release"]["version"], "url": url(db["release"]["url"])}


def initialize(doc, body):
    return dict(login_body(doc), forced_update=0, **version(doc, body))


# ---- the doctor's own data
def question_row(q):
    u = person(q["user_id"])
    return {"qid": q["qid"], "user_id": str(u["user_id"]), "user_jid": u["xmpp_jid"], "nickname": u["nickname"],
            "avatar_image": url(u["avatar_image"]), "project_name": q["project_name"], "content": q["content"],
            "datetime": q["datetime"], "review_count": str(len(q["replies"])), "image": ""}


def questions(doc, body):
    return page([question_row(q) for q in sorted(db["questions"], key=lambda q: -q["datetime"])], body)


def question_detail(doc, body):
    q = find(db["questions"], "qid", body.get("qid"))
    if q is None:
        raise Refused("问题不存在")
    question = question_row(q)
    question["user_id"] = q["user_id"]
    question["imageArr"] = [{"url": url(i)} for i in q["images"]]
    replies = []
    for r in q["replies"]:
        d = person(r["doctor_id"])
        replies.append({"user_id": d["user_id"], "user_jid": d["xmpp_jid"], "nickname": d["nickname"], "hospital": d["hospital"],
                        "avatar_image": url(d["avatar_image"]), "datetime": r["datetime"], "content": r["content"],
                        "voice": r["voice"], "duration": r["duration"], "image": []})
    p = page(replies, body)
    return {"total": p["total"], "question": question, "reply": p["data"]}


def question_reply(doc, body):
    q = find(db["questions"], "qid", body.get("qid"))
    if q is None:
        raise Refused("问题不存在")
    if not str(body.get("content", "")).strip() and not body.get("voice"):
        raise Refused("解答内容不能为空")
    q["replies"].insert(0, {"doctor_id": doc["user_id"], "content": body.get("content", ""), "voice": body.get("voice", ""),
                            "duration": int(body.get("duration", 0)), "datetime": int(time.time() * 1000)})
    return {}


def saved(doc, kind, fk):
    return 1 if (doc["user_id"], kind, fk) in favourites else 0


def news_row(doc, n):
    return dict(n, url=url(n["url"]), image=url(n["image"]), issave=saved(doc, 5, n["id"]))


def event_row(doc, e):
    return dict(e, webUrl=url(e["webUrl"]), image=url(e["image"]), isSave=saved(doc, 3, e["id"]))


def info_consultation(doc, body):
    news = sorted(db["news"], key=lambda n: -n["datetime"])
    notices = []
    for c in db["customers"]:
        if c["doctor_id"] == doc["user_id"]:
            notices.append({"count": 0, "avatar_image": url(c["avatar_image"]), "user_jid": c["xmpp_jid"], "user_id": c["user_id"],
                            "nickname": c["nickname"], "status": c["project_name"], "datetime": c["datetime"]})
    return {"information": {"count": len(news), "id": news[0]["id"], "datetime": news[0]["datetime"], "title": news[0]["title"]},
            "notices": notices}


def information_list(doc, body):
    return page([news_row(doc, n) for n in sorted(db["news"], key=lambda n: -n["datetime"])], body)


def notify_list(doc, body):
    rows = []
    for n in db["notifications"]:
        u = person(n["user_id"])
        rows.append({"user_id": u["user_id"], "user_jid": u["xmpp_jid"], "nickname": u["nickname"],
                     "avatar_image": url(u["avatar_image"]), "status": n["status"], "datetime": n["datetime"]})
    return page(rows, body)


def qrcode(doc, body):
    return {"name": doc["nickname"], "hospital": doc["hospital"], "avatar_image": url(doc["avatar_image"]),
            "qr_code": doc["qr_code"], "project": doc["project"]}


def my_reviews(doc):
    return [r for r in db["reviews"] if r["doctor_id"] == doc["user_id"]]


def complex_info(doc, body):
    reviews = my_reviews(doc)
    answers = sum(1 for q in db["questions"] for r in q["replies"] if r["doctor_id"] == doc["user_id"])
    score = round(sum(r["score"] for r in reviews) / len(reviews)) if reviews else 0
    return {"doc_id": doc["user_id"], "doc_jid": doc["xmpp_jid"], "nickname": doc["nickname"], "answer": answers, "like": doc["like"],
            "hospital": doc["hospital"], "qualifications": doc["qualifications"], "project": doc["project"], "score": score,
            "score_count": len(reviews), "avatar_image": url(doc["avatar_image"]), "introduction": doc["introduction"]}


def myinfo(doc, body):
    return {"nickname": doc["nickname"], "avatar_image": url(doc["avatar_image"]), "birthday": doc["birthday"], "gender": doc["gender"],
            "certificate_code": doc["certificate_code"], "qualifications": doc["qualifications"], "xmppJid": doc["xmpp_jid"],
            "introduction": doc["introduction"]}


def myinfo_alter(doc, body):
    if body.get("avatar_image"):
        try:
            data = base64.b64decode(body["avatar_image"])
        except ValueError:
            raise Refused("头像格式不正确")
        name = "avatar_%d_%d.jpg" % (doc["user_id"], len(uploads))
        uploads[name] = data
        doc["avatar_image"] = "images/" + name
        return {"avatar_image": url(doc["avatar_image"])}
    entries = body.get("introduction") or []
    if not entries:
        raise Refused("没有要修改的内容")
    for entry in entries:
        old = find(doc["introduction"], "subtitle", entry.get("subtitle"))
        if old is None:
            doc["introduction"].append({"subtitle": entry.get("subtitle", ""), "desc": entry.get("desc", "")})
        else:
            old["desc"] = entry.get("desc", "")
    return {}


def complex_review(doc, body):
    rows = []
    for r in my_reviews(doc):
        u = person(r["user_id"])
        rows.append(dict(r, nickname=u["nickname"], avatar_image=url(u["avatar_image"])))
    return page(rows, body)


def recommend(doc, body):
    return {"data": [{k: (url(p[k]) if k in ("image", "url") else p[k]) for k in ("id", "status", "image", "url", "type")} for p in db["projects"]],
            "recommend": [{k: p[k] for k in ("id", "name", "price")} for p in db["projects"]]}


def about(doc, body):
    return dict(db["about"])


def feedback_(doc, body):
    opinion = str(body.get("opinion", "")).strip()
    if not opinion:
        raise Refused("反馈内容不能为空")
    if len(opinion) > 140:
        raise Refused("反馈内容不能超过140字")
    feedback.append((doc["user_id"], opinion))
    print("feedback from %d: %s" % (doc["user_id"], opinion), flush=True)
    return {}


def favorite_list(doc, body):
    events = [event_row(doc, e) for e in db["events"] if saved(doc, 3, e["id"])]
    infos = [news_row(doc, n) for n in db["news"] if saved(doc, 5, n["id"])]
    p = page(events + infos, body)
    return {"total": p["total"], "eventdata": [r for r in p["data"] if "webUrl" in r], "infodata": [r for r in p["data"] if "webUrl" not in r]}


def hospital_events(doc, body):
    return page([event_row(doc, e) for e in db["events"]], body)


def instructions(doc, body):
    return page([dict(i, url=url(i["url"])) for i in db["instructions"]], body)


def collect(doc, body):
    kind, fk = int(body.get("type", 0)), int(body.get("fk_id", 0))
    items = {3: db["events"], 5: db["news"]}.get(kind)
    if items is None or find(items, "id", fk) is None:
        raise Refused("收藏的内容不存在")
    if int(body.get("issave", 0)) == 1:
        favourites.add((doc["user_id"], kind, fk))
    else:
        favourites.discard((doc["user_id"], kind, fk))
    return {}


def customers(doc, body):
    status = int(body.get("status", 1))
    rows = [{"datetime": c["datetime"], "user_jid": c["xmpp_jid"], "avatar_image": url(c["avatar_image"]), "nickname": c["nickname"],
             "project_name": c["project_name"]} for c in db["customers"] if c["doctor_id"] == doc["user_id"] and c["status"] == status]
    return page(rows, body)


def treatment(doc, body):
    t = find(db["treatments"], "user_id", body.get("user_id"))
    if t is None:
        raise Refused("该顾客暂无疗程")
    return {"project_name": t["project_name"], "next_data": t["next"], "treated_data": t["treated"], "untreated_data": t["untreated"]}


def info_by_jid(items):
    def handler(doc, body):
        p = find(items, "xmpp_jid", str(body.get("xmpp_jid", "")).split("@")[0])
        if p is None:
            raise Refused("用户不存在")
        return {"user_id": p["user_id"], "nickname": p["nickname"], "avatar_image": url(p["avatar_image"]), "xmpp_jid": p["xmpp_jid"],
                "lat": "", "lng": ""}
    return handler


def appointment(doc, body):
    a = find(db["appointments"], "ap_id", body.get("ap_id"))
    if a is None or a["doctor_id"] != doc["user_id"]:
        raise Refused("预约不存在")
    u = person(a["user_id"])
    return {"user_id": u["user_id"], "nickName": u["nickname"], "datetime": a["datetime"], "project_name": a["project_name"], "flag": a["flag"]}


def appointment_confirm(doc, body):
    a = find(db["appointments"], "ap_id", body.get("ap_id"))
    if a is None or a["doctor_id"] != doc["user_id"]:
        raise Refused("预约不存在")
    if a["flag"] != 0:
        raise Refused("该预约已处理")
    a["flag"] = 1 if int(body.get("flag", 0)) == 1 else 2
    return {}


OPEN = {"api/d/login": login, "api/d/verify_code": verify_code, "api/d/modify_password": modify_password, "api/d/version": version}
BY_ID = {"api/d/initialize": initialize}
ROUTES = {
    "api/d/question": questions, "api/d/question/detail": question_detail, "api/d/question/reply": question_reply,
    "api/d/info_consultation": info_consultation, "api/d/qrcode": qrcode, "api/d/complex": complex_info, "api/d/myinfo": myinfo,
    "api/d/myinfo/alter": myinfo_alter, "api/d/complex_review": complex_review, "api/d/project/recommend": recommend,
    "api/d/about": about, "api/d/feedback": feedback_, "api/d/favoritelist": favorite_list, "api/d/hospital/events": hospital_events,
    "api/d/instructions": instructions, "api/d/customer": customers, "api/d/informationlist": information_list,
    "api/d/notify/list": notify_list, "api/d/collect": collect, "api/d/treatment": treatment,
    "api/d/info/user": info_by_jid(db["customers"]), "api/d/info/doctor": info_by_jid(db["doctors"]),
    "api/d/appointment": appointment, "api/d/appointment/confirm": appointment_confirm,
}


def answer(path, request):
    head, body = request.get("head") or {}, request.get("body") or {}
    if path in OPEN:
        return OPEN[path](None, body)
    doc = find(db["doctors"], "user_id", head.get("user_id"))
    if doc is None:
        raise Refused("请先登录")
    if path in BY_ID:
        return BY_ID[path](doc, body)
    if tokens.get(head.get("token")) != doc["user_id"]:
        raise Refused("登录已过期，请重新登录")
    return ROUTES[path](doc, body)


def placeholder_png(name):
    # one solid square, its colour taken from the name so that different pictures look different
    r, g, b = hashlib.md5(name.encode()).digest()[:3]
    raw = b"".join(b"\0" + bytes((r, g, b)) * 32 for _ in range(32))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 32, 32, 8, 2, 0, 0, 0)) + \
        chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.0"

    def send(self, status, data, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path = self.path.split("?")[0][len(PREFIX):] if self.path.startswith(PREFIX) else None
        if path is None:
            return self.send(404, b"", "text/plain")
        name = path.split("/")[-1]
        if path.startswith("images/"):
            self.send(200, uploads.get(name) or placeholder_png(name), "image/jpeg" if name in uploads else "image/png")
        elif path == db["release"]["url"]:
            self.send(200, b"PK doctor %s" % db["release"]["version"].encode(), "application/vnd.android.package-archive")
        else:
            self.send(200, ("<html><body><h1>%s</h1></body></html>" % path).encode(), "text/html; charset=utf-8")

    def do_POST(self):
        path = self.path.split("?")[0][len(PREFIX):] if self.path.startswith(PREFIX) else ""
        if path not in OPEN and path not in BY_ID and path not in ROUTES:
            return self.send(404, b"", "text/plain")
        try:
            request = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))) or b"{}")
            with lock:
                out = {"result": {"code": 1, "message": "成功"}, "body": answer(path, request)}
        except Refused as e:
            out = {"result": {"code": 0, "message": str(e)}, "body": {}}
        except (ValueError, TypeError, KeyError) as e:
            out = {"result": {"code": 0, "message": "参数错误：%s" % e}, "body": {}}
        self.send(200, json.dumps(out, ensure_ascii=False).encode(), "application/json; charset=utf-8")

    def log_message(self, fmt, *args):
        print("%s %s" % (self.address_string(), fmt % args), flush=True)


if __name__ == "__main__":
    print("clinic back end on %s, XMPP at %s:%s" % (SITE, XMPP["xmpp_host"], XMPP["xmpp_port"]), flush=True)
    ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
