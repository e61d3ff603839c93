# Stand-in for the app's API server (the PHP API under /api/), which cannot be had here: same endpoints, in-memory data.
"""Serves the endpoints of api/ApiInterface.java (except getCountries and getDoctorLeaderboard) under /api/.

Start: python3 stubs/server/api_server.py [--port 18089] [--seed stubs/server/seed.json]
Data lives in memory, loaded from seed.json at start; every write changes what later reads return.
Every API answer is HTTP 200 with JSON {"code", "msg", "data"}; code 200 means success.
"""
import argparse
import datetime as dt
import json
import os
import random
import re
import secrets
import signal
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

STATIC_TOKEN = "YOUR_STATIC_TOKEN"  # Helper.getStaticToken()
FMT = "%Y-%m-%d %H:%M:%S"
OTP_LIFETIME = dt.timedelta(minutes=5)
LOCK = threading.Lock()
DB = {}


class Refusal(Exception):
    def __init__(self, code, msg):
        super().__init__(msg)
        self.code, self.msg = code, msg


def now():
    return dt.datetime.now().replace(microsecond=0)


def load_seed(path):
    with open(path, encoding="utf-8") as f:
        seed = json.load(f)
    today = dt.date.today()
    calls = []
    for c in seed["calls"]:
        day = today - dt.timedelta(days=c["days_ago"])
        when = dt.datetime.combine(day, dt.time.fromisoformat(c["time"]))
        calls.append({"doctor_id": c["doctor_id"], "src": c["src"], "calldate": when,
                      "billsec": int(c["billsec"]), "disposition": c["disposition"]})
    patients = [{"doctor_id": p["doctor_id"], "kind": "suspect_info", "name": p["name"], "mobile": p["mobile"],
                 "created": dt.datetime.combine(today - dt.timedelta(days=p["days_ago"]), dt.time(10)), "fields": {}}
                for p in seed.get("patients", [])]
    DB.update(divisions=seed["divisions"], districts=seed["districts"], upazilas=seed["upazilas"],
              medicines=seed["medicines"], muktopath=seed["muktopath_certificates"], bmdc=seed["bmdc_registry"],
              doctors=[dict(d, available=False, device_id=None) for d in seed["doctors"]],
              calls=calls, prescriptions=[], patients=patients, schedules=[], complaints=[], quarantines=[],
              tokens={}, otps={}, uploads={})


# ---------------------------------------------------------------- helpers

def ok(msg="Success", data=None, **extra):
    return dict({"code": 200, "msg": msg, "data": data}, **extra)


def need(p, *names):
    for n in names:
        if not p.get(n, "").strip():
            raise Refusal(400, f"{n} is required")
    return [p[n].strip() for n in names]


def as_int(p, name, default=None):
    v = p.get(name, "").strip()
    if v == "" and default is not None:
        return default
    try:
        return int(v)
    except ValueError:
        raise Refusal(400, f"{name} must be a number")


def digits(mobile):
    """Last 11 digits, so +8801711000000 and 01711000000 match."""
    return re.sub(r"\D", "", mobile or "")[-11:]


def doctor_by_mobile(mobile):
    return next((d for d in DB["doctors"] if digits(d["mobile"]) == digits(mobile)), None)


def check_password(pw):
    if len(pw) < 6:
        raise Refusal(400, "Password must be at least 6 characters")


def answered(calls):
    return [c for c in calls if c["disposition"] == "ANSWERED"]


def board(since=None):
    """Approved doctors ranked by prescriptions sent, then answered calls, in the period."""
    rows = []
    for d in DB["doctors"]:
        if d["status"] != "approved":
            continue
        pres = sum(1 for p in DB["prescriptions"] if p["doctor_id"] == d["id"] and (since is None or p["created"] >= since))
        calls = sum(1 for c in answered(DB["calls"]) if c["doctor_id"] == d["id"] and (since is None or c["calldate"] >= since))
        rows.append((d, pres, calls))
    rows.sort(key=lambda r: (-r[1], -r[2], r[0]["name"]))
    return rows


def user_data(d, base):
    return {"id": str(d["id"]), "status": d["status"], "name": d["name"], "mobile": d["mobile"], "email": d["email"],
            "work_address": d["address"], "avatar": avatar_url(d, base), "bmdc_num": d["bmdc_num"]}


def avatar_url(d, base):
    return base + "/uploads/" + d["avatar"] if d.get("avatar") else None


# ---------------------------------------------------------------- endpoints without a session token

def check_muktopath_id(p, doc, req):
    mid, cert = need(p, "muktopath_id", "certificate_no")
    if not any(m["muktopath_id"].lower() == mid.lower() and m["certificate_no"] == cert for m in DB["muktopath"]):
        raise Refusal(404, "Muktopaath ID or certificate number not found")
    return ok("Muktopaath certificate verified")


def check_bmdc_number(p, doc, req):
    no, = need(p, "bmdc_no")
    typ = as_int(p, "type", 1)
    reg = next((b for b in DB["bmdc"] if b["bmdc_no"].lower() == no.lower() and b["type"] == typ), None)
    if reg is None:
        return ok("BMDC number not found", {"responseCode": "404", "data": None})
    return ok("BMDC number found", {"responseCode": "200", "data": {
        "regNameEn": reg["reg_name_en"], "bmdcNo": reg["bmdc_no"], "type": reg["type"]}})


def get_divisions(p, doc, req):
    return ok(data=[{k: v[k] for k in ("id", "title", "title_en")} for v in DB["divisions"]])


def get_districts(p, doc, req):
    div = as_int(p, "loc_division_id")
    return ok(data=[{k: v[k] for k in ("id", "title", "title_en")} for v in DB["districts"] if v["division_id"] == div])


def get_upazilas(p, doc, req):
    dis = as_int(p, "loc_district_id")
    return ok(data=[{k: v[k] for k in ("id", "title", "title_en")} for v in DB["upazilas"] if v["district_id"] == dis])


def registration(p, doc, req):
    mid, cert, bmdc, name, email, mobile, address, password, dtype = need(
        p, "muktopaath_id", "muktopaath_cer_num", "bmdc_num", "name", "email", "mobile", "address", "password", "doctor_type")
    division, district, upazila = as_int(p, "division"), as_int(p, "district"), as_int(p, "upazila")
    check_password(password)
    if not any(m["muktopath_id"].lower() == mid.lower() and m["certificate_no"] == cert for m in DB["muktopath"]):
        raise Refusal(404, "Muktopaath ID or certificate number not found")
    reg = next((b for b in DB["bmdc"] if b["bmdc_no"].lower() == bmdc.lower()), None)
    if reg is None:
        raise Refusal(404, "BMDC number not found")
    if reg["reg_name_en"] != name:
        raise Refusal(400, "Name must be same as BMDC registration name.")
    if not any(u["id"] == upazila and u["district_id"] == district for u in DB["upazilas"]) or \
            not any(x["id"] == district and x["division_id"] == division for x in DB["districts"]):
        raise Refusal(400, "Invalid division, district or upazila")
    if doctor_by_mobile(mobile):
        raise Refusal(409, "This mobile number is already registered")
    if any(d["bmdc_num"].lower() == bmdc.lower() for d in DB["doctors"]):
        raise Refusal(409, "This BMDC number is already registered")
    if any(d["muktopaath_cer_num"] == cert for d in DB["doctors"]):
        raise Refusal(409, "This Muktopaath certificate is already registered")
    DB["doctors"].append({
        "id": max(d["id"] for d in DB["doctors"]) + 1, "status": "pending", "name": name, "mobile": mobile,
        "password": password, "email": email, "address": address, "bmdc_num": bmdc, "doctor_type": dtype,
        "muktopaath_id": mid, "muktopaath_cer_num": cert, "division": division, "district": district,
        "upazila": upazila, "organization": None, "position": None, "department": None, "avatar": None,
        "available": False, "device_id": None})
    return ok("Registration successful. Your account is awaiting approval.", "done")


def get_token(p, doc, req):
    mobile, password = need(p, "mobile", "password")
    d = doctor_by_mobile(mobile)
    if d is None or d["password"] != password:
        raise Refusal(400, "Invalid mobile number or password")
    token = secrets.token_hex(20)
    DB["tokens"][token] = d["id"]
    return ok("Login successful", None, token=token)


def send_otp(p, doc, req):
    mobile, = need(p, "mobile")
    d = doctor_by_mobile(mobile)
    if d is None:
        raise Refusal(404, "This mobile number is not registered")
    code = str(random.randint(1000, 9999))  # four digits, the least the app's OTP field takes
    DB["otps"][d["id"]] = (code, now() + OTP_LIFETIME)
    print(f"OTP {mobile} {code}", flush=True)
    return ok("OTP sent", "done")


def reset_password(p, doc, req):
    mobile, otp, password = need(p, "mobile", "otp", "password")
    d = doctor_by_mobile(mobile)
    if d is None:
        raise Refusal(404, "This mobile number is not registered")
    code, expires = DB["otps"].get(d["id"], (None, None))
    if code is None or otp != code or now() > expires:
        raise Refusal(400, "Invalid or expired OTP")
    check_password(password)
    del DB["otps"][d["id"]]
    d["password"] = password
    return ok("Password changed successfully", "done")


def save_patient_info(p, doc, req):
    d = doctor_by_mobile(p.get("doctor_mobile", ""))
    if d is None:
        raise Refusal(404, "Doctor not found")
    mobile, name = need(p, "mobile", "name")
    DB["patients"].append({"doctor_id": d["id"], "kind": "patient_info", "name": name, "mobile": mobile,
                           "created": now(), "fields": dict(p)})
    return ok("Patient information saved", "done")


# ---------------------------------------------------------------- endpoints with the session token

def get_user_data(p, doc, req):
    return ok("Success", user_data(doc, req.base()))


def device_id_update(p, doc, req):
    doc["device_id"], = need(p, "device_id")
    return ok("Device ID updated", user_data(doc, req.base()))


def update_password(p, doc, req):
    current, password = need(p, "current_password", "password")
    if current != doc["password"]:
        raise Refusal(400, "Current password is incorrect")
    check_password(password)
    doc["password"] = password
    return ok("Password updated successfully", "done")


def get_medicine_info(p, doc, req):
    return ok(data=[{"id": i + 1, "title": t} for i, t in enumerate(DB["medicines"])])


def save_prescription(p, doc, condition):
    mobile, sms = need(p, "mobile", "sms")
    print(f"SMS {mobile} {json.dumps(sms)}", flush=True)  # no SMS gateway here
    DB["prescriptions"].append({"doctor_id": doc["id"], "mobile": mobile, "sms": sms,
                                "condition": condition, "created": now()})
    return ok("Prescription sent", "done")


def send_prescription_new(p, doc, req):
    condition, = need(p, "condition")
    return save_prescription(p, doc, condition)


def send_prescription(p, doc, req):
    return save_prescription(p, doc, None)


def save_suspect(kind):
    def handler(p, doc, req):
        name, mobile = need(p, "name", "mobile")
        DB["patients"].append({"doctor_id": doc["id"], "kind": kind, "name": name, "mobile": mobile,
                               "created": now(), "fields": dict(p)})
        return ok("Patient information saved", "done")
    return handler


def suspect_patient_list(p, doc, req):
    day = as_int(p, "day", 1)  # the app sends 1, 7, 30, or 100 for all time
    since = None if day >= 100 else dt.datetime.combine(dt.date.today() - dt.timedelta(days=max(day, 1) - 1), dt.time())
    rows = []
    for pt in sorted(DB["patients"], key=lambda x: x["created"], reverse=True):
        if pt["doctor_id"] != doc["id"] or (since and pt["created"] < since):
            continue
        pres = [x for x in DB["prescriptions"] if x["doctor_id"] == doc["id"] and x["condition"]
                and digits(x["mobile"]) == digits(pt["mobile"])]
        cond = max(pres, key=lambda x: x["created"])["condition"] if pres else None
        rows.append({"name": pt["name"], "mobile": pt["mobile"], "conditions": cond,
                     "created_at": pt["created"].strftime(FMT)})
    return ok(data=rows)


def add_schedule(p, doc, req):
    raw, = need(p, "date_time")
    hours = as_int(p, "available_time")
    try:  # the app sends unpadded parts, e.g. 2024-5-3 9:5:00
        when = dt.datetime(*map(int, re.split(r"[- :]", raw.strip())))
    except (TypeError, ValueError):
        raise Refusal(400, "Invalid date_time")
    if hours < 1 or hours > 24:
        raise Refusal(400, "Invalid available_time")
    DB["schedules"].append({"doctor_id": doc["id"], "date_time": when, "available_time": hours})
    return ok("Schedule added", "done")


def get_available_schedule(p, doc, req):
    mine = sorted((s for s in DB["schedules"] if s["doctor_id"] == doc["id"]), key=lambda s: s["date_time"])
    return ok(data=[{"date_time": s["date_time"].strftime(FMT), "available_time": str(s["available_time"])} for s in mine])


def get_doctor_profile(p, doc, req):
    calls = answered(c for c in DB["calls"] if c["doctor_id"] == doc["id"])
    total = sum(c["billsec"] for c in calls)
    avg = round(total / len(calls), 2) if calls else 0
    rank = next(i + 1 for i, r in enumerate(board()) if r[0] is doc) if doc["status"] == "approved" else None
    sent = sum(1 for x in DB["prescriptions"] if x["doctor_id"] == doc["id"])
    profile = {k: doc[k] for k in ("name", "email", "mobile", "bmdc_num", "organization", "address", "department", "position")}
    profile.update(avatar=avatar_url(doc, req.base()), rank=str(rank) if rank else None, total_prescription_sents=str(sent))
    return ok(data={"profile": profile, "call_stats": {"answered": str(len(calls)), "total_time": str(total),
                                                         "avg_time": f"{avg:g}"}})


def get_call_records(p, doc, req):
    limit, start = as_int(p, "limit", 100), as_int(p, "start", 0)
    mine = sorted((c for c in DB["calls"] if c["doctor_id"] == doc["id"]), key=lambda c: c["calldate"], reverse=True)
    page = mine[max(start, 0):max(start, 0) + max(limit, 0)]
    missed = sum(1 for c in mine if c["disposition"] == "NO ANSWER")
    return ok(data={"data": [{"src": c["src"], "calldate": c["calldate"].strftime(FMT), "billsec": str(c["billsec"]),
                              "disposition": c["disposition"]} for c in page], "total": str(len(mine))},
              stats={"noanswered": str(missed), "answered": str(len(answered(mine)))})


def avatar_update(p, doc, req):
    part = req.files.get("avatar")
    if not part or not part[1]:
        raise Refusal(400, "avatar image is required")
    filename, content, ctype = part
    ext = os.path.splitext(filename or "")[1].lower() or ".jpg"
    name = f"avatar_{doc['id']}_{secrets.token_hex(6)}{re.sub(r'[^.a-z0-9]', '', ext)}"
    DB["uploads"][name] = (content, ctype or "application/octet-stream")
    doc["avatar"] = name
    return ok("Profile picture updated", {"avatar": avatar_url(doc, req.base())})


def edit_profile(p, doc, req):
    mobile, = need(p, "mobile")
    other = doctor_by_mobile(mobile)
    if other is not None and other is not doc:
        raise Refusal(409, "This mobile number is used by another account")
    doc["mobile"] = mobile
    for k in ("email", "organization", "position", "department", "address"):
        if k in p:
            doc[k] = p[k].strip()
    return ok("Profile updated successfully", "done")


def set_available(value):
    def handler(p, doc, req):
        doc["available"] = value
        return ok("Status updated", "done")
    return handler


def check_number(p, doc, req):
    return ok("Success", "yes" if doc["available"] else "no")


def leaderboard(days):
    def handler(p, doc, req):
        since = now() - dt.timedelta(days=days) if days else None
        return ok(data=[{"id": str(d["id"]), "name": d["name"], "total_prescription_sents": str(pres), "answered": str(calls)}
                        for d, pres, calls in board(since)])
    return handler


def store(table, fields, msg):
    def handler(p, doc, req):
        need(p, "mobile")
        DB[table].append(dict({k: p.get(k, "") for k in fields}, doctor_id=doc["id"], created=now()))
        return ok(msg, "done")
    return handler


# name -> (HTTP method, handler, token kind: None, "static" or "user")
ROUTES = {
    "checkMuktopathId.php": ("POST", check_muktopath_id, None),
    "checkBmdcNumber.php": ("POST", check_bmdc_number, None),  # the app sends a token header, empty before login
    "getDivisions.php": ("POST", get_divisions, None),
    "getDistricts.php": ("POST", get_districts, None),
    "getUpazila.php": ("POST", get_upazilas, None),
    "registration.php": ("POST", registration, None),
    "getToken.php": ("POST", get_token, None),
    "sendOTP.php": ("POST", send_otp, "static"),
    "resetPassword.php": ("POST", reset_password, "static"),
    "savePatientInfo.php": ("POST", save_patient_info, None),
    "getUserData.php": ("POST", get_user_data, "user"),
    "doctorDeviceIDUpdate.php": ("POST", device_id_update, "user"),
    "updatePassword.php": ("POST", update_password, "user"),
    "getMedicineInfo.php": ("POST", get_medicine_info, "user"),
    "sendPrescriptionNew.php": ("POST", send_prescription_new, "user"),
    "sendPrescription.php": ("POST", send_prescription, "user"),
    "saveSuspectPatientInfo.php": ("POST", save_suspect("suspect_info"), "user"),
    "suspect.php": ("POST", save_suspect("suspect"), "user"),
    "suspectPatientList.php": ("POST", suspect_patient_list, "user"),
    "addSchedule.php": ("POST", add_schedule, "user"),
    "getAvailableSchedule.php": ("POST", get_available_schedule, "user"),
    "getDoctorProfile.php": ("POST", get_doctor_profile, "user"),
    "getUserCallRecordsByToken.php": ("POST", get_call_records, "user"),
    "doctorAvatarUpdate.php": ("POST", avatar_update, "user"),
    "editDoctorProfile.php": ("POST", edit_profile, "user"),
    "checkNumberByToken.php": ("POST", check_number, "user"),
    "addNumberByToken.php": ("POST", set_available(True), "user"),
    "deleteNumberByToken.php": ("POST", set_available(False), "user"),
    "getDoctorLeaderboardNew.php": ("GET", leaderboard(None), "user"),
    "getDoctorLeaderboardNewWeekly.php": ("GET", leaderboard(7), "user"),
    "getDoctorLeaderboardNewMonthly.php": ("GET", leaderboard(30), "user"),
    "sendComplain.php": ("POST", store("complaints", ("status", "mobile", "remarks"), "Complaint submitted"), "user"),
    "sendQuarantine.php": ("POST", store("quarantines", ("mobile", "patient_name", "remark", "lat", "lng"),
                                         "Quarantine request sent"), "user"),
}


# ---------------------------------------------------------------- HTTP

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def base(self):
        return "http://" + self.headers.get("Host", f"127.0.0.1:{self.server.server_port}")

    def send(self, status, body, ctype="application/json; charset=utf-8"):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_params(self):
        url = urlsplit(self.path)
        params = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        self.files = {}
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("application/x-www-form-urlencoded"):
            params.update({k: v[-1] for k, v in parse_qs(body.decode("utf-8"), keep_blank_values=True).items()})
        elif ctype.startswith("multipart/form-data"):
            boundary = re.search(r'boundary="?([^";]+)', ctype).group(1).encode()
            for chunk in body.split(b"--" + boundary)[1:]:
                if chunk.startswith(b"--"):
                    break
                head, _, content = chunk[2:].partition(b"\r\n\r\n")
                content = content[:-2] if content.endswith(b"\r\n") else content
                head = head.decode("utf-8", "replace")
                name, filename = re.search(r'[;\s]name="([^"]*)"', head), re.search(r'filename="([^"]*)"', head)
                if name and filename:
                    part_type = re.search(r"(?im)^content-type:\s*([^\s;]+)", head)
                    self.files[name.group(1)] = (filename.group(1), content, part_type and part_type.group(1))
                elif name:
                    params[name.group(1)] = content.decode("utf-8")
        return url.path, params

    def handle_any(self, method):
        path, params = self.read_params()
        if method == "GET" and path.startswith("/uploads/"):
            with LOCK:
                item = DB["uploads"].get(path[len("/uploads/"):])
            return self.send(200, *item) if item else self.send(404, {"code": 404, "msg": "Not found", "data": None})
        route = ROUTES.get(path[len("/api/"):]) if path.startswith("/api/") else None
        if route is None:
            return self.send(404, {"code": 404, "msg": "Unknown endpoint", "data": None})
        if route[0] != method:
            return self.send(405, {"code": 405, "msg": "Method not allowed", "data": None})
        _, fn, auth = route
        token = self.headers.get("token", "")
        with LOCK:
            try:
                doc = None
                if auth == "static" and token != STATIC_TOKEN:
                    raise Refusal(401, "Unauthorized: invalid token")
                if auth == "user":
                    doc = next((d for d in DB["doctors"] if d["id"] == DB["tokens"].get(token)), None)
                    if doc is None:
                        raise Refusal(401, "Unauthorized: missing or unknown token")
                answer = fn(params, doc, self)
            except Refusal as r:
                answer = {"code": r.code, "msg": r.msg, "data": None}
        self.send(200, answer)

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.log_date_time_string(), fmt % args))


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=18089)
    ap.add_argument("--seed", default=os.path.join(here, "seed.json"))
    args = ap.parse_args()
    load_seed(args.seed)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    stop = lambda *_: threading.Thread(target=server.shutdown, daemon=True).start()
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)
    print(f"listening on {server.server_port}", flush=True)
    server.serve_forever()
    server.server_close()


if __name__ == "__main__":
    main()
