#!/usr/bin/env python3
"""Replacement for the publisher's backend, which can't be had. It answers the app's calls from
backend.json by the publisher, package, ads index and category id asked for, and serves img/.
Usage: python3 stubs/backend.py PORT (on 127.0.0.1)."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1])
with open(os.path.join(HERE, "backend.json")) as f:
    DATA = json.loads(f.read().replace("$BASE", "http://127.0.0.1:%d" % PORT))


def lookup(kind, publisher="", *args):
    """What the backend answers, None where it answers 404."""
    publisher = DATA.get(publisher, {})
    package = publisher.get("packages", {}).get(args[0], {}) if args else {}
    categories = package.get("categories", [])
    if kind == "ads":
        return (publisher if len(args) == 1 else package).get("ads", {}).get(args[-1]) if args else None
    if kind == "apps":
        return publisher.get("apps", [])
    if kind == "wallpapers":
        return [w for c in categories for w in c["wallpapers"]]
    if kind == "categories" and len(args) == 2:
        return next((c for c in categories if c["id"] == args[1]), None)
    return categories if kind == "categories" else None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        parts = [unquote(p) for p in self.path.split("?")[0].strip("/").split("/")]
        picture = os.path.join(HERE, "img", os.path.basename(parts[-1]))
        if parts[0] == "img" and os.path.isfile(picture):
            body, kind = open(picture, "rb").read(), "image/png"
        else:
            answer = lookup(*parts)
            if answer is None:
                return self.send_error(404)
            body, kind = json.dumps(answer).encode(), "application/json"
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
