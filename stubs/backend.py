#!/usr/bin/env python3
"""Replacement for the publisher's backend, which can't be had: answers the app's calls from
backend.json beside it, by the publisher, package, ads index and category id asked for, and serves
the pictures in img/. Usage: python3 stubs/backend.py PORT (listens on 127.0.0.1)."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1])
with open(os.path.join(HERE, "backend.json")) as f:
    DATA = json.loads(f.read().replace("$BASE", "http://127.0.0.1:%d" % PORT))


def lookup(kind, args):
    """What the backend answers, or None where it answers 404."""
    publisher = DATA.get(args[0], {}) if args else {}
    package = publisher.get("packages", {}).get(args[1], {}) if len(args) > 1 else {}
    categories = package.get("categories", [])
    if kind == "ads" and len(args) == 2:
        return publisher.get("ads", {}).get(args[1])
    if kind == "ads" and len(args) == 3:
        return package.get("ads", {}).get(args[2])
    if kind == "apps" and len(args) == 1:
        return publisher.get("apps", [])
    if kind == "wallpapers" and len(args) == 2:
        return [w for c in categories for w in c["wallpapers"]]
    if kind == "categories" and len(args) == 2:
        return categories
    if kind == "categories" and len(args) == 3:
        return next((c for c in categories if c["id"] == args[2]), None)
    return None


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        parts = [unquote(p) for p in self.path.split("?")[0].strip("/").split("/")]
        picture = os.path.join(HERE, "img", os.path.basename(parts[-1]))
        if parts[0] == "img" and os.path.isfile(picture):
            body, kind = open(picture, "rb").read(), "image/png"
        else:
            answer = lookup(parts[0], parts[1:])
            if answer is None:
                return self.send_error(404)
            body, kind = json.dumps(answer).encode(), "application/json"
        self.send_response(200)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


ThreadingHTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
