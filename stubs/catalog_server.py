#!/usr/bin/env python3
"""Stand-in for the app's two outside servers, which can't be had here: the app catalog
(http://www.appcatalog.example/AndroidApp/: apps_android.txt and the icon files) and the store
info service (https://androidquery.appspot.com/api/market?app=PACKAGE&locale=LANG, JSON with
`name` and `version`). It serves both from the data files in stubs/catalog/, on 127.0.0.1, port 80
plain and port 443 with the certificate in stubs/ for androidquery.appspot.com.
The test JVM maps both host names to 127.0.0.1 (stubs/hosts) and trusts stubs/truststore.p12."""
import json
import os
import ssl
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
CATALOG = os.path.join(HERE, 'catalog')


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == '/api/market':
            query = parse_qs(url.query)
            with open(os.path.join(CATALOG, 'market.json'), encoding='utf-8') as f:
                app = json.load(f).get(query.get('app', [''])[0])
            if app is None:
                return self.send(404, 'application/json', b'{"error": "app not found"}')
            names = app['name']
            body = {'name': names.get(query.get('locale', ['en'])[0], names['en']), 'version': app['version']}
            return self.send(200, 'application/json', json.dumps(body).encode('utf-8'))
        name = url.path[len('/AndroidApp/'):] if url.path.startswith('/AndroidApp/') else ''
        path = os.path.join(CATALOG, name)
        if name and os.path.dirname(name) == '' and os.path.isfile(path):
            with open(path, 'rb') as f:
                return self.send(200, 'image/png' if name.endswith('.png') else 'text/plain', f.read())
        self.send(404, 'text/plain', b'not found')

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header('Content-Type', content_type)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    plain = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    secure = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(os.path.join(HERE, 'server-cert.pem'), os.path.join(HERE, 'server-key.pem'))
    secure.socket = context.wrap_socket(secure.socket, server_side=True)
    threading.Thread(target=secure.serve_forever, daemon=True).start()
    print('catalog stand-in listening on 127.0.0.1:80 and :443', flush=True)
    plain.serve_forever()


if __name__ == '__main__':
    main()
