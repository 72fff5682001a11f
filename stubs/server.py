#!/usr/bin/env python3
"""Stand-in for the app's content server and its weather service (not the real service).

Answers the routes of tsou.lib.util.ServersPort and the pages the app opens (<Type>_Content,
Help_Page, Map_Page, Phone_Page, User_Logo, uploads/<name>) from records held in memory, loaded
from a JSON seed file; writes change memory only.
Usage: python3 stubs/server.py stubs/seed.json [port]   (default 8091; 0 picks a free port)
"""
import base64, datetime, hashlib, html, itertools, json, struct, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

PAGE = 10
TYPES = {'News': ('news', 'image'), 'Pro': ('product',), 'Needs': ('needs',), 'Company': ('company',),
         'Group': ('group',), 'Show': ('show',), 'Blog': ('blog',)}
SKY = {'w_sunny': '晴', 'w_cloudy': '多云', 'w_rain': '小雨'}
LOCK = threading.Lock()
D, RECS, CHANS = {}, {}, {}
TABLES = ('users', 'comments', 'favs', 'shares', 'carts', 'help', 'feedback')


def now():
    return time.strftime('%Y-%m-%d %H:%M:%S.0')


def stamp(i):  # seed default: a later id is newer; all before any new record
    return (datetime.datetime(2024, 5, 1, 8) + datetime.timedelta(hours=3 * int(i))).strftime('%Y-%m-%d %H:%M:%S.0')


def dflt(r, **kw):
    for k, v in kw.items():
        r.setdefault(k, v)
    return r


def load(path):
    D.update(json.load(open(path, encoding='utf-8')))
    uid0 = str(D['users'][0]['id'])

    def walk(ch, parent):
        i = ch['id'] = ch['chid'] = str(ch['id'])
        CHANS[i] = dflt(ch, logo='c%s.png' % i, des='', typeid='0', son=[])
        for r in ch.pop('items', []):
            t, k = ch['type'], str(r['id'])
            r.update(id=k, type=t, chid=i)
            dflt(r, regtime=stamp(k), des='', logo='0.gif', uid=uid0)
            dflt(r, content=r['des'] or r['title'] + '。', pics=[] if r['logo'] == '0.gif' else [r['logo']])
            if t == 'company':
                dflt(r, address='', chid1=parent, cid='', click='0', maplat='29.5630', maplng='106.5516',
                     score='5', sort='0', tel='')
            if t in ('product', 'group'):
                dflt(r, gid=k, price1='0', price2='0')
            if t == 'group':
                dflt(r, endtime='2030-12-31 23:59:59.0')
            RECS[k] = r
        for s in ch['son']:
            walk(s, i)

    for c in D['channels']:
        walk(c, '')
    D['ver']['id'] = str(D['ver']['id'])
    for k in TABLES + ('ads',):
        for r in D.setdefault(k, []):
            r.update({f: str(r[f]) for f in ('id', 'uid', 'infoid', 'gid') if f in r})
            rec = RECS.get(r.get('infoid'), {})
            if k != 'ads':
                dflt(r, regtime=stamp(r['id']))
            if k in ('comments', 'shares'):
                dflt(r, infotype=rec.get('type', ''), title=rec.get('title', ''), logo=rec.get('logo', '0.gif'))
            if k == 'favs':
                dflt(r, infotype=rec['type'], infotitle=rec['title'], infologo=rec['logo'])
    ids = [x['id'] for k in TABLES for x in D[k]] + list(RECS) + list(CHANS) + [D['ver']['id']]
    D['next'] = itertools.count(max(map(int, ids)) + 1)


def add(table, **row):
    D[table].append(dict(row, id=str(next(D['next'])), regtime=now()))
    return D[table][-1]['id']


def rec(i):
    """A record by its id; a company also by its channel (each company has a channel of its own)."""
    return RECS.get(i) or next((r for r in RECS.values() if r['type'] == 'company' and r['chid'] == i), None)


def out(r, **kw):
    d = {k: v for k, v in r.items() if k not in ('son', 'password')}
    d.setdefault('type', d.get('infotype', ''))
    return dict(d, iid=d['id'], proid=d['id'], bid=d['id'], **kw)


def chan(c):
    return out(c, son=[chan(s) for s in c['son']])


def newest(rs):
    return sorted(rs, key=lambda r: (r['regtime'], int(r['id'])), reverse=True)


def subtree(i):
    return {i}.union(*[subtree(s['id']) for s in CHANS[i]['son']]) if i in CHANS else {i}


def png(name, n=48):
    h = hashlib.md5(name.encode('utf-8')).digest()
    raw = (b'\0' + bytes(60 + b % 170 for b in h[:3]) * n) * n
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', n, n, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def page(title, body):
    t = html.escape(title)
    return 'text/html', ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" '
                         'content="width=device-width"><title>%s</title></head><body><h3>%s</h3>%s</body></html>'
                         % (t, t, body))


def paras(*lines):
    return ''.join('<p>%s</p>' % html.escape(s) for t in lines for s in t.split('\n') if s)


def content_page(r):
    extra = [k + r[f] for k, f in (('地址：', 'address'), ('电话：', 'tel'), ('价格：￥', 'price2')) if r.get(f)]
    return page(r['title'], paras(r['regtime'][:16], r['content'], *extra) + ''.join(
        '<p><img src="uploads/%s" style="width:100%%" onclick="js2java.imageIndex(%d)"></p>'
        % (html.escape(p), n) for n, p in enumerate(r['pics'])))


def weather(city):
    for w in D['weather']:
        if city and (w['city'] in city or city in w['city']):
            return w, w['city']
    return D['weather'][0], city or D['weather'][0]['city']


def handle(path, q, base):
    a = lambda k: q.get(k, [''])[0]
    uid = a('uid')
    mine = lambda k: [r for r in D[k] if r['uid'] == uid and uid]
    p = a('page')
    p = max(int(p), 1) if p.isdigit() else 1
    paged = lambda rs: rs[(p - 1) * PAGE:p * PAGE]
    T = lambda s: ('text/plain', s)
    B = lambda ok: T('1' if ok else '0')
    name, _, kind = path.partition('_')
    if path.startswith('uploads/'):
        return 'image/png', png(unquote(path[8:]))
    if path == 'Channel_List':
        return [chan(c) for c in D['channels']]
    if path == 'Channel_Json':
        return chan(CHANS[a('chid')]) if a('chid') in CHANS else []
    if path == 'Ad_List':
        n = int(a('size')) if a('size').isdigit() else 5
        return [out(RECS[x['infoid']], title=x['title'], logo=x['logo']) for x in D['ads'][:n]]
    if path == 'Search_List':
        t, kw = a('type'), a('keyword')
        ts = TYPES['News'] if t == 'news' else (t,) if t else sum(TYPES.values(), ())
        return paged([out(r) for r in newest(RECS.values()) if r['type'] in ts and kw in r['title']])
    if path == 'Menu_List':
        c = a('chid')
        return paged([chan(s) for s in (CHANS[c]['son'] if c in CHANS else [] if c else D['channels'])])
    if path == 'Comment_List':
        rs = mine('comments') if a('typeid') == '0' else [r for r in D['comments'] if r['infoid'] == a('chid')]
        return paged([out(r) for r in newest(rs)])
    if path == 'Fav_List':
        return paged([out(r) for r in newest(mine('favs'))])
    if path == 'Share_List':
        return paged([out(s, id=s['infoid'], type=s['infotype'], logo=RECS.get(s['infoid'], s)['logo'],
                          des=RECS.get(s['infoid'], {}).get('des', '')) for s in newest(mine('shares'))])
    if path == 'Cart_List':
        return paged([out(RECS[c['gid']], id=c['id'], uid=uid, isgroup=c['isgroup']) for c in newest(mine('carts'))])
    if name in TYPES and kind == 'List':
        ids = subtree(a('chid')) if a('chid') else None
        return paged([out(r) for r in newest(RECS.values())
                      if r['type'] in TYPES[name] and (ids is None or r['chid'] in ids)])
    if name in TYPES and kind in ('Json', 'Content'):
        r = rec(a('id'))
        if r and r['type'] in TYPES[name]:
            return out(r) if kind == 'Json' else content_page(r)
        return [] if kind == 'Json' else None
    if path == 'User_Login':
        u = [x for x in D['users'] if x['username'] == a('username') and x['password'] == a('password')]
        return T(u[0]['id'] if u and a('username') and a('password') else '0')
    if path == 'User_Reg':
        if not a('username') or not a('password') or any(x['username'] == a('username') for x in D['users']):
            return T('0')
        return T(add('users', **{k: a(k) for k in ('username', 'password', 'realname', 'phone', 'address')}))
    if path in ('User_Json', 'User_Logo'):
        u = [x for x in D['users'] if x['id'] == a('id')]
        if path == 'User_Logo':
            return T(base64.b64encode(png(u[0]['username'])).decode() if u else '')
        return {k: u[0][k] for k in ('id', 'username', 'realname', 'phone', 'address')} if u else []
    r = rec(a('infoid'))
    if path == 'Fav_Add':
        if r and uid and not any(f['infoid'] == r['id'] for f in mine('favs')):
            add('favs', uid=uid, infotype=a('infotype') or r['type'], infoid=r['id'], infotitle=r['title'],
                infologo=r['logo'])
        return B(r and uid)
    if path in ('Fav_Del', 'Comment_Del'):
        k = 'favs' if path == 'Fav_Del' else 'comments'
        hit = [x for x in mine(k) if x['id'] == a('id')]
        for x in hit:
            D[k].remove(x)
        return B(hit)
    if path == 'Comment_Add':
        r = r or {}
        return B(uid and a('content') and add('comments', uid=uid, infoid=a('infoid'), infotype=a('infotype'),
                 title=a('title') or r.get('title', ''), content=a('content'), logo=r.get('logo', '0.gif')))
    if path == 'Share_Add':
        return B(r and uid and add('shares', uid=uid, infoid=r['id'], infotype=a('infotype') or r['type'],
                 title=a('title') or r['title']))
    if path == 'Cart_Add':
        g = RECS.get(a('gid'), {})
        return B(uid and g.get('type') in ('product', 'group') and add('carts', uid=uid, gid=g['id'],
                 isgroup=a('isgroup') or '0'))
    if path == 'Feedback_Add':
        return B(a('content') and add('feedback', uid=uid, content=a('content')))
    if path == 'Help_List':
        return [{'id': h['id'], 'title': h['title']} for h in D['help']]
    if path == 'Help_Page':
        h = [x for x in D['help'] if x['id'] == a('id')]
        return page(h[0]['title'], paras(h[0]['content'])) if h else None
    if path == 'Ver_Android':
        return [dict(D['ver'], url=D['ver']['url'].replace('{base}', base))]
    if path in ('Weather_Json', 'Weather'):
        w, city = weather(a('city'))
        if path == 'Weather':
            return {'temp1': w['temperature'], 'weather': SKY.get(w['logo'], ''), 'cityName': city}
        return {'weather0': {'temperature': w['temperature'], 'logo': w['logo']}, 'city': {'city': city}}
    if path == 'Map_Page':
        return page('商家地图', '<p>地图（示意）</p><ul>%s</ul>' % ''.join(
            '<li>%s：%s（%s，%s）%s</li>' % tuple(html.escape(r[k]) for k in ('title', 'address', 'maplat', 'maplng', 'tel'))
            for r in RECS.values() if r['type'] == 'company'))
    if path == 'Phone_Page':
        t = html.escape(D['phone'])
        return page('商务合作', '<p>商务合作电话：<a href="tel:%s">%s</a></p>' % (t, t))


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        u = urlsplit(self.path)
        with LOCK:
            r = handle(u.path.lstrip('/'), parse_qs(u.query, keep_blank_values=True),
                       'http://%s/' % self.headers.get('Host', '127.0.0.1'))
        if r is None:
            code, ctype, body = 404, 'text/plain', 'not found'
        elif isinstance(r, tuple):
            code, (ctype, body) = 200, r
        else:
            code, ctype, body = 200, 'application/json', json.dumps(r, ensure_ascii=False)
        if isinstance(body, str):
            body, ctype = body.encode('utf-8'), ctype + '; charset=utf-8'
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, *a):
        pass


if __name__ == '__main__':
    load(sys.argv[1])
    srv = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[2]) if len(sys.argv) > 2 else 8091), Handler)
    print('listening on %d' % srv.server_address[1], flush=True)
    srv.serve_forever()
