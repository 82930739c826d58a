#!/usr/bin/env node
// Stand-in for the app's REST backend (the real one cannot be reached from here). One Node 20 file
// without packages: `node stubs/backend.js --port N [--data file]`; port 0 picks a free port, and
// `listening <port>` is printed once it accepts requests. State (users, sessions, invitations,
// consultations, chats with posts and uploads, push receptions) lives in memory; countries,
// identification types, doctors, news and the latest app version come from backend-data.json.
// JSON in and out; authenticated calls carry the session token in X-Token, the device id in
// X-Device. Errors answer {estado:0, mensaje, key_loco} with a 4xx status. /test/* drives the state
// from tests. Endpoints are listed in the route table at the bottom.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const crypto = require('crypto');

const arg = (name, def) => { const i = process.argv.indexOf(name); return i > 0 ? process.argv[i + 1] : def; };
const data = JSON.parse(fs.readFileSync(arg('--data', path.join(__dirname, 'backend-data.json')), 'utf8'));

let db;
function reset() {
  db = { seq: 100, users: [], sessions: {}, invitations: {}, consultations: [], chats: [], uploads: {},
         receptions: [], maxRetries: data.guard.maxRetries };
}
reset();

class Fail extends Error {
  constructor(status, mensaje, key) { super(mensaje); this.status = status; this.key = key; }
}
const fail = (status, mensaje, key) => { throw new Fail(status, mensaje, key); };
const nextId = () => ++db.seq;
const norm = (s) => String(s == null ? '' : s).normalize('NFD').replace(/[\u0300-\u036f]/g, '').toLowerCase().trim();
const need = (body, ...keys) => keys.forEach((k) => {
  if (body[k] == null || String(body[k]).trim() === '') fail(400, `Falta el dato ${k}`, 'invalid');
});
const country = (id) => data.countries.find((c) => c.id_pais === String(id));
const idType = (id) => { for (const c of data.countries) for (const t of c.tipos) if (t.id_tipo_identificacion === Number(id)) return t; return null; };

// ------------------------------------------------------------------ users and sessions
function createUser(b) {
  need(b, 'nombre', 'apellido');
  const u = { id: nextId(), personId: nextId(), email: b.email || '', password: b.password || null,
    nombre: b.nombre, apellido: b.apellido, sexo: b.sexo || '', fecha_nacimiento: b.fecha_nacimiento || '',
    id_pais: String(b.id_pais || '1'), id_tipo_identificacion: Number(b.id_tipo_identificacion || 0),
    valor_identificacion: String(b.valor_identificacion || ''), id_idioma: Number(b.id_idioma || 1),
    modulos: Object.assign({}, data.modules, b.modulos || {}), socials: [], persons: [] };
  db.users.push(u);
  return u;
}
const byEmail = (email) => email ? db.users.find((u) => norm(u.email) === norm(email)) : undefined;
const byDocument = (type, value) => value ? db.users.find((u) => u.id_tipo_identificacion === Number(type)
  && norm(u.valor_identificacion) === norm(value)) : undefined;
function newSession(u) {
  const token = crypto.randomBytes(16).toString('hex');
  db.sessions[token] = u.id;
  return token;
}
function userReply(u, token) {
  const c = country(u.id_pais) || {};
  const t = idType(u.id_tipo_identificacion) || {};
  return { estado: 1, mensaje: 'OK', usuario: u.email, id_usuario: u.id, id_persona: u.personId, apellido: u.apellido,
    nombre: u.nombre, sexo: u.sexo, link_foto: '', id_tipo_identificacion: u.id_tipo_identificacion,
    codigo_alfa2: c.codigo_alfa2 || '', id_idioma: u.id_idioma, tipo_identificacion: t.tipo_identificacion || '',
    valor_identificacion: u.valor_identificacion, idioma: data.languages[String(u.id_idioma)] || '',
    fecha_nacimiento: u.fecha_nacimiento, pais_nombre_iso: c.nombre_iso || '', ps_token: token || newSession(u),
    parametros: { modulos: u.modulos } };
}
function auth(req) {
  const u = db.users.find((x) => x.id === db.sessions[req.headers['x-token']]);
  if (!u) fail(401, 'Sesión inválida', 'unauthorized');
  return u;
}
function checkPassword(b) {
  need(b, 'email', 'password');
  const u = byEmail(b.email);
  if (!u || u.password !== b.password) fail(400, 'Usuario o contraseña incorrectos', 'wrong_credentials');
  return u;
}
function linkSocial(u, b) {
  if (b.red && b.id_usuario_red && !u.socials.some((s) => s.red === b.red && s.id === String(b.id_usuario_red))) {
    u.socials.push({ red: b.red, id: String(b.id_usuario_red) });
  }
}

// ------------------------------------------------------------------ consultations
function consultationReply(c, extra) {
  const doc = data.doctors.find((d) => d.id_medico === c.doctorId);
  return Object.assign({ id_atencion: c.id, estado: c.state, reintentos: c.retries, max_reintentos: c.maxRetries,
    tipo: c.type, medico: doc ? doc.nombre : null, especialidad: doc ? doc.especialidades[0] : null, fecha: c.createdAt,
    invitacion: c.invitation ? 1 : 0, ps_token: c.token || null, archivos: c.uploads.map(uploadReply) }, extra || {});
}
function newConsultation(u, type, invitation, token) {
  const c = { id: nextId(), userId: u.id, type, state: 1, retries: 0, maxRetries: db.maxRetries, createdAt: Date.now(),
    doctorId: null, invitation: invitation || null, token: token || null, uploads: [] };
  db.consultations.push(c);
  return c;
}
const active = (c) => c.state === 1 || c.state === 2;
function ownConsultation(req, id) {
  const u = auth(req);
  const c = db.consultations.find((x) => x.id === Number(id));
  if (!c || c.userId !== u.id) fail(404, 'Consulta inexistente', 'not_found');
  return c;
}

// ------------------------------------------------------------------ invitations
function invitation(req, hash) {
  const inv = db.invitations[hash];
  if (!inv) fail(404, 'Invitación inexistente', 'not_found');
  if (inv.deviceId && inv.deviceId !== req.headers['x-device']) {
    fail(409, 'La invitación ya fue tomada en otro dispositivo', 'change_device');
  }
  return inv;
}
const invitationUsed = (inv) => inv.used || (inv.consultationId
  && !active(db.consultations.find((c) => c.id === inv.consultationId)));

// ------------------------------------------------------------------ chats and uploads
function uploadReply(up) {
  return up ? { id_archivo: up.id, nombre: up.name, url: `${requestBase}/uploads/${up.id}`, tipo: up.mime,
    descripcion: up.description } : null;
}
function chatReply(ch) {
  const doc = data.doctors.find((d) => d.id_medico === ch.doctorId);
  const last = ch.posts[ch.posts.length - 1];
  return { id_consulta: ch.id, id_medico: ch.doctorId, medico: doc.nombre, especialidad: doc.especialidades[0],
    estado: ch.open ? 1 : 0, fecha: ch.createdAt, ultimo_mensaje: last ? last.text : '' };
}
const postReply = (p) => ({ id_post: p.id, es_medico: p.fromDoctor, texto: p.text, fecha: p.time,
  archivo: uploadReply(db.uploads[p.uploadId]) });
function chatOf(req, id) {
  const u = auth(req);
  const ch = db.chats.find((x) => x.id === Number(id));
  if (!ch) fail(404, 'Consulta inexistente', 'not_found');
  return { u, ch };
}
function addPost(ch, fromDoctor, text, upload) {
  const p = { id: nextId(), fromDoctor, text: text || '', time: Date.now(), uploadId: upload ? upload.id : null };
  ch.posts.push(p);
  return p;
}
// Minimal multipart/form-data reader: answers {fields, files:[{name, filename, mime, data}]}.
function multipart(buf, type) {
  const m = /boundary=(?:"([^"]+)"|([^;]+))/.exec(type);
  if (!m) fail(400, 'Formulario inválido', 'invalid');
  const sep = Buffer.from('--' + (m[1] || m[2]));
  const out = { fields: {}, files: [] };
  let pos = buf.indexOf(sep);
  while (pos >= 0) {
    const start = pos + sep.length;
    if (buf.slice(start, start + 2).toString() === '--') break;
    const headEnd = buf.indexOf('\r\n\r\n', start);
    const next = buf.indexOf(sep, headEnd);
    if (headEnd < 0 || next < 0) break;
    const head = buf.slice(start, headEnd).toString('utf8');
    const body = buf.slice(headEnd + 4, next - 2);
    const name = (/name="([^"]*)"/.exec(head) || [])[1];
    const filename = (/filename="([^"]*)"/.exec(head) || [])[1];
    if (filename !== undefined) {
      out.files.push({ name, filename, mime: ((/content-type:\s*([^\r\n]+)/i.exec(head) || [])[1] || 'application/octet-stream').trim(), data: body });
    } else if (name) {
      out.fields[name] = body.toString('utf8');
    }
    pos = next;
  }
  return out;
}

// ------------------------------------------------------------------ doctors
const doctorReply = (d) => ({ id_medico: d.id_medico, nombre: d.nombre, especialidad: d.especialidades[0],
  codigo: d.codigo, logo: d.logo || null, demora: d.demora, en_linea: d.en_linea });

// ------------------------------------------------------------------ routes
const routes = {
  'GET /countries': () => data.countries.map(({ id_pais, nombre_iso, codigo_alfa2 }) => ({ id_pais, nombre_iso, codigo_alfa2 })),
  'GET /countries/:id/identification-types': (req, p) => {
    const c = country(p.id);
    if (!c) fail(404, 'País inexistente', 'not_found');
    return c.tipos;
  },
  'GET /users/check': (req, p, q) => {
    need(q, 'idType', 'idValue');
    return { es_usuario: byDocument(q.idType, q.idValue) ? 1 : 0 };
  },
  'POST /auth/login': (req, p, q, b) => userReply(checkPassword(b)),
  'POST /auth/signup': (req, p, q, b) => {
    need(b, 'email', 'password', 'nombre', 'apellido', 'fecha_nacimiento', 'valor_identificacion');
    if (byEmail(b.email) || byDocument(b.id_tipo_identificacion, b.valor_identificacion)) {
      fail(409, 'Ya existe una cuenta con ese email o documento', 'user_exists');
    }
    return userReply(createUser(b));
  },
  'POST /auth/social/login': (req, p, q, b) => {
    need(b, 'red', 'id_usuario_red');
    const u = db.users.find((x) => x.socials.some((s) => s.red === b.red && s.id === String(b.id_usuario_red)));
    if (!u) fail(404, 'La cuenta no está registrada', 'social_not_registered');
    return userReply(u);
  },
  'POST /auth/social/register': (req, p, q, b) => {
    need(b, 'red', 'id_usuario_red', 'nombre', 'apellido', 'valor_identificacion');
    if (byDocument(b.id_tipo_identificacion, b.valor_identificacion) || byEmail(b.email)) {
      return { estado: 0, mensaje: 'Ya existe una cuenta con ese documento' };
    }
    const u = createUser(b);
    linkSocial(u, b);
    return userReply(u);
  },
  'POST /auth/social/link': (req, p, q, b) => {
    need(b, 'red', 'id_usuario_red');
    const u = checkPassword(b);
    linkSocial(u, b);
    return userReply(u);
  },
  'POST /session/logout': (req) => {
    auth(req);
    delete db.sessions[req.headers['x-token']];
    return { estado: 1, mensaje: 'Sesión cerrada' };
  },
  'POST /persons': (req, p, q, b) => {
    const u = auth(req);
    need(b, 'nombre', 'apellido', 'valor_identificacion');
    if (!u.modulos.agregar_personas) return { estado: 0, mensaje: 'Su cobertura no permite agregar personas' };
    const doc = (x) => Number(x.id_tipo_identificacion) === Number(b.id_tipo_identificacion)
      && norm(x.valor_identificacion) === norm(b.valor_identificacion);
    if (doc(u) || u.persons.some(doc)) return { estado: 0, mensaje: 'La persona ya está asociada' };
    const person = Object.assign({ id_persona: nextId() }, b);
    u.persons.push(person);
    return { estado: 1, mensaje: 'Persona agregada', id_persona: person.id_persona };
  },
  'GET /news': (req, p, q) => data.news.filter((n) => !q.type || n.tipo === q.type)
    .map(({ tipo, ...n }) => n),
  'GET /versions/latest': (req, p, q) => {
    const v = (data.versions[q.os] || {})[q.app];
    if (!v) fail(404, 'Aplicación desconocida', 'not_found');
    return v;
  },
  'GET /consultations/active': (req) => {
    const u = auth(req);
    return db.consultations.filter((c) => c.userId === u.id && active(c)).map((c) => consultationReply(c));
  },
  'POST /consultations/guard': (req) => {
    const u = auth(req);
    if (!u.modulos.guardia) fail(403, 'Su cobertura no incluye consultas de guardia', 'module_disabled');
    const current = db.consultations.find((c) => c.userId === u.id && active(c));
    return consultationReply(current || newConsultation(u, 'guardia'));
  },
  'GET /consultations/:id/access': (req, p) => {
    const c = ownConsultation(req, p.id);
    if (c.state === 1) {
      c.retries++;
      if (c.retries >= c.maxRetries) c.state = 3;
    }
    return consultationReply(c);
  },
  'POST /consultations/:id/cancel': (req, p) => {
    const c = ownConsultation(req, p.id);
    if (!active(c)) return { estado: 0, mensaje: 'La consulta ya terminó' };
    c.state = 4;
    return { estado: 1, mensaje: 'Consulta cancelada' };
  },
  'GET /invitations/:hash': (req, p) => {
    const inv = invitation(req, p.hash);
    if (invitationUsed(inv)) fail(410, 'La invitación ya fue utilizada', 'invitation_used');
    return { hash: inv.hash, disclaimer: inv.disclaimer, grabacion: inv.recording, datos: inv.data };
  },
  'POST /invitations/:hash/confirm': (req, p, q, b) => {
    const inv = invitation(req, p.hash);
    if (invitationUsed(inv)) return { estado: 0, mensaje: 'La invitación ya fue utilizada' };
    const d = Object.assign({}, inv.data, b.datos || {});
    need(d, 'nombre', 'apellido', 'fecha_nacimiento');
    inv.deviceId = req.headers['x-device'] || 'unknown';
    const u = (inv.userId && db.users.find((x) => x.id === inv.userId))
      || byDocument(d.id_tipo_identificacion, d.valor_identificacion) || createUser(d);
    Object.assign(u, { nombre: d.nombre, apellido: d.apellido, fecha_nacimiento: d.fecha_nacimiento });
    inv.userId = u.id;
    let c = db.consultations.find((x) => x.id === inv.consultationId);
    if (!c) {
      c = newConsultation(u, 'compartida', inv.hash, newSession(u));
      inv.consultationId = c.id;
    }
    // estado 1 tells the invitation was accepted; the consultation's own state comes with /access.
    return consultationReply(c, { estado: 1, id_usuario: u.id, id_persona: u.personId });
  },
  'GET /chats': (req) => {
    const u = auth(req);
    return db.chats.filter((c) => c.userId === u.id).sort((a, b) => b.createdAt - a.createdAt || b.id - a.id).map(chatReply);
  },
  'POST /chats': (req, p, q, b) => {
    const u = auth(req);
    need(b, 'id_medico', 'texto');
    if (!u.modulos.texto) fail(403, 'Su cobertura no incluye consultas por chat', 'module_disabled');
    if (!data.doctors.some((d) => d.id_medico === Number(b.id_medico))) fail(404, 'Médico inexistente', 'not_found');
    const ch = { id: nextId(), userId: u.id, doctorId: Number(b.id_medico), open: true, createdAt: Date.now(), posts: [] };
    addPost(ch, false, b.texto);
    db.chats.push(ch);
    return chatReply(ch);
  },
  'GET /chats/:id': (req, p) => {
    const { u, ch } = chatOf(req, p.id);
    if (ch.userId !== u.id) fail(404, 'Consulta inexistente', 'not_found');
    return { chat: chatReply(ch), posts: ch.posts.map(postReply) };
  },
  'POST /chats/:id/posts': (req, p, q, b) => {
    const { u, ch } = chatOf(req, p.id);
    if (ch.userId !== u.id || !ch.open) return { estado: 0, mensaje: 'wrong_user', key_loco: 'chat_closed' };
    if (b.multipart) {
      const file = b.multipart.files.find((f) => f.name === 'archivo');
      if (!file || file.data.length === 0) return { estado: 0, mensaje: 'Falta el archivo', key_loco: 'invalid' };
      const up = { id: nextId(), name: file.filename, mime: file.mime, data: file.data,
        description: b.multipart.fields.descripcion || '' };
      db.uploads[up.id] = up;
      addPost(ch, false, up.description, up);
      return { estado: 1, mensaje: 'Archivo adjuntado', id_archivo: up.id };
    }
    need(b, 'texto');
    addPost(ch, false, b.texto);
    return { estado: 1, mensaje: 'Mensaje enviado' };
  },
  'GET /doctors': (req, p, q) => {
    auth(req);
    const wait = Number(q.wait || 0);
    return data.doctors.filter((d) => (!q.code || norm(d.codigo) === norm(q.code))
      && (!(Number(q.id) > 0) || d.id_medico === Number(q.id)) && (!(wait > 0) || d.demora <= wait)).map(doctorReply);
  },
  'GET /doctors/search': (req, p, q) => {
    auth(req);
    const text = norm(q.q);
    if (!text) return { resultados: [] };
    return { resultados: data.doctors.filter((d) => [d.nombre, ...d.especialidades].some((s) => norm(s).includes(text)))
      .map((d) => ({ id_medico: d.id_medico, denominacion: d.nombre, especialidades: d.especialidades.map((nombre) => ({ nombre })), logo: d.logo || null })) };
  },
  'POST /push/receptions': (req, p, q, b) => {
    need(b, 'servicio');
    const u = db.users.find((x) => x.id === db.sessions[req.headers['x-token']]);
    db.receptions.push({ id_notificacion: Number(b.id_notificacion || 0), so: b.so, so_version: b.so_version,
      dispositivo: b.dispositivo, servicio: b.servicio, id_usuario: u ? u.id : null, fecha: Date.now() });
    return { estado: 1, mensaje: 'Recepción registrada' };
  },
  'GET /uploads/:id': (req, p) => {
    const up = db.uploads[p.id];
    if (!up) fail(404, 'Archivo inexistente', 'not_found');
    return { raw: up.data, mime: up.mime };
  },
  'GET /pages/:section': (req, p) => ({ raw: Buffer.from(`<!doctype html><meta charset="utf-8"><title>${norm(p.section).replace(/[^a-z0-9-]/g, '')}</title><h1>${norm(p.section).replace(/[^a-z0-9-]/g, '')}</h1>`), mime: 'text/html; charset=utf-8' }),

  // -------------------------------------------------------------- admin endpoints for tests
  'POST /test/reset': () => { reset(); return { estado: 1 }; },
  'POST /test/config': (req, p, q, b) => { if (b.maxRetries) db.maxRetries = Number(b.maxRetries); return { estado: 1, maxRetries: db.maxRetries }; },
  'POST /test/users': (req, p, q, b) => {
    const u = createUser(Object.assign({ nombre: 'Ana', apellido: 'Prueba', fecha_nacimiento: '1990-05-01',
      id_tipo_identificacion: 1, sexo: 'F' }, b));
    if (b.red) linkSocial(u, b);
    return userReply(u);
  },
  'POST /test/invitations': (req, p, q, b) => {
    const hash = b.hash || crypto.randomBytes(8).toString('hex');
    db.invitations[hash] = { hash, disclaimer: b.disclaimer || data.disclaimer, recording: Number(b.recording || 0),
      used: !!b.used, deviceId: b.deviceId || null, consultationId: null, userId: null,
      data: { nombre: b.firstName || 'Usuario', apellido: b.lastName || 'Invitado', email: b.patientEmail || '',
        fecha_nacimiento: b.birthdate || '', id_pais: String(b.idCountry || '1'), valor_identificacion: b.identificationValue || '',
        id_tipo_identificacion: Number(b.idIdentificationType || 1), id_idioma: Number(b.idLanguage || 1), sexo: b.sexo || '' } };
    return { hash };
  },
  'POST /test/consultations/:id/ready': (req, p) => {
    const c = db.consultations.find((x) => x.id === Number(p.id));
    if (!c || !active(c)) fail(404, 'Consulta inexistente o terminada', 'not_found');
    c.state = 2;
    c.doctorId = data.doctors.find((d) => d.guardia).id_medico;
    return consultationReply(c);
  },
  'POST /test/consultations/:id/finish': (req, p) => {
    const c = db.consultations.find((x) => x.id === Number(p.id));
    if (!c) fail(404, 'Consulta inexistente', 'not_found');
    c.state = 4;
    return consultationReply(c);
  },
  'GET /test/push-receptions': () => db.receptions,
  'POST /test/chats/:id/posts': (req, p, q, b) => {
    const ch = db.chats.find((x) => x.id === Number(p.id));
    if (!ch) fail(404, 'Consulta inexistente', 'not_found');
    need(b, 'texto');
    return postReply(addPost(ch, true, b.texto));
  },
  'POST /test/chats/:id/close': (req, p) => {
    const ch = db.chats.find((x) => x.id === Number(p.id));
    if (!ch) fail(404, 'Consulta inexistente', 'not_found');
    ch.open = false;
    return chatReply(ch);
  },
  'POST /test/revoke': (req, p, q, b) => { const had = b.token in db.sessions; delete db.sessions[b.token]; return { estado: had ? 1 : 0 }; },
  'GET /test/state': () => JSON.parse(JSON.stringify(db, (k, v) => (k === 'data' && v && v.type === 'Buffer' ? `${v.data.length} bytes` : v))),
};

const table = Object.entries(routes).map(([key, fn]) => {
  const [method, pattern] = key.split(' ');
  const names = [];
  const re = new RegExp('^' + pattern.replace(/:(\w+)/g, (m, n) => { names.push(n); return '([^/]+)'; }) + '/?$');
  return { method, re, names, fn };
});

let baseUrl = '';
let requestBase = '';
const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (c) => chunks.push(c));
  req.on('end', () => {
    requestBase = req.headers.host ? `http://${req.headers.host}` : baseUrl;
    const send = (status, body, mime) => {
      res.writeHead(status, { 'Content-Type': mime || 'application/json; charset=utf-8' });
      res.end(mime ? body : JSON.stringify(body));
    };
    try {
      const url = new URL(req.url, baseUrl);
      const route = table.find((r) => r.method === req.method && r.re.test(url.pathname));
      if (!route) fail(404, 'Ruta inexistente', 'not_found');
      const m = route.re.exec(url.pathname);
      const params = {};
      route.names.forEach((n, i) => { params[n] = decodeURIComponent(m[i + 1]); });
      const raw = Buffer.concat(chunks);
      const type = req.headers['content-type'] || '';
      let body = {};
      if (type.startsWith('multipart/form-data')) body = { multipart: multipart(raw, type) };
      else if (raw.length) {
        try { body = JSON.parse(raw.toString('utf8')); } catch (e) { fail(400, 'JSON inválido', 'invalid'); }
      }
      const out = route.fn(req, params, Object.fromEntries(url.searchParams), body || {});
      if (out && out.raw) send(200, out.raw, out.mime);
      else send(200, out);
    } catch (e) {
      if (!(e instanceof Fail)) console.error(e);
      send(e.status || 500, { estado: 0, mensaje: e.message, key_loco: e.key || 'error' });
    }
  });
});

server.listen(Number(arg('--port', '0')), arg('--host', '127.0.0.1'), () => {
  baseUrl = `http://${arg('--host', '127.0.0.1')}:${server.address().port}`;
  console.log(`listening ${server.address().port}`);
});
