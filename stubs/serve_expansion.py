#!/usr/bin/env python3
"""Stand-in for the host that serves the app's expansion file.

Packs the sample content under stubs/expansion/ (dict/, photo/) into a zip and serves it on
127.0.0.1 at the port and path of the app's download_url setting (src/main/res/values/strings.xml).
Run from anywhere: python3 stubs/serve_expansion.py
"""
import http.server
import io
import os
import re
import zipfile
from urllib.parse import urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
STRINGS = os.path.join(HERE, "..", "src", "main", "res", "values", "strings.xml")


def pack():
    data = io.BytesIO()
    root = os.path.join(HERE, "expansion")
    with zipfile.ZipFile(data, "w") as z:
        for folder, _, files in os.walk(root):
            for name in sorted(files):
                path = os.path.join(folder, name)
                z.write(path, os.path.relpath(path, root).replace(os.sep, "/"))
    return data.getvalue()


def main():
    url = urlparse(re.search(r'name="download_url">([^<]+)<', open(STRINGS, encoding="utf-8").read()).group(1))
    obb = pack()

    class Handler(http.server.BaseHTTPRequestHandler):
        def do_GET(self):
            if self.path != url.path:
                self.send_error(404)
                return
            self.send_response(200)
            self.send_header("Content-Length", str(len(obb)))
            self.end_headers()
            self.wfile.write(obb)

    print("serving %s (%d bytes)" % (url.geturl(), len(obb)))
    http.server.HTTPServer(("127.0.0.1", url.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
