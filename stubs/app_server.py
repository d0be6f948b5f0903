#!/usr/bin/env python3
"""Stand-in for the app's server (not the server itself), on 127.0.0.1 only.

Answers just what the app calls:
  GET  /ad/get?id=..&slot=..  the ad of that id from ads.json beside this file, 404 for an unknown id
  POST /log                   prints the tracked event it receives
Usage: app_server.py [port]   (default 8790)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "ads.json"), encoding="utf-8") as f:
    ADS = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def answer(self, status, body=b""):
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        ad = ADS.get(parse_qs(url.query).get("id", [""])[0]) if url.path == "/ad/get" else None
        if ad is None:
            self.answer(404)
        else:
            self.answer(200, json.dumps(ad, ensure_ascii=False).encode("utf-8"))

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        if urlparse(self.path).path != "/log":
            self.answer(404)
            return
        print("event: " + body.decode("utf-8", "replace"), flush=True)
        self.answer(200)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8790
    print(f"app server stand-in on http://127.0.0.1:{port}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
