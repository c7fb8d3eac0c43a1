/* Stand-in for the maker's native video decoder/renderer libaipuPlayer.so (JNI side of com.example.df.ndktest.player). */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <sys/stat.h>

#define PORTS 64
#define RATE 16384              /* bytes a second of recorded "video" */
#define TICK_MS 200
#define DOWNLOAD_MS 4000        /* a download takes about this long */
#define HDR "DAVSTUB %010lld %010lld\n"   /* begin and end, epoch seconds */
#define HDR_LEN 30

#define E_PORT -1               /* unknown or stale port */
#define E_ARG -2                /* missing/empty URL or file */
#define E_STATE -3              /* nothing open on the port */
#define E_IO -4                 /* file could not be written */

enum { IDLE, LIVE, NETFILE, LOCALFILE };

typedef struct {
    int port, kind, paused, rate;          /* rate in per mille of normal speed */
    long long begin_ms, end_ms;            /* span of what is played (end 0: open-ended) */
    long long base_ms, anchor_ms;          /* position = base + (now - anchor) * rate */
    FILE *rec;
    long long rec_begin, rec_bytes;
} Slot;

static Slot slots[PORTS];
static int next_port = 0;
static int talking = 0;
static struct { FILE *f; long long total, done, begin, end; int paused; } dl;
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static pthread_once_t worker_once = PTHREAD_ONCE_INIT;

#define LOCK pthread_mutex_lock(&mu)
#define UNLOCK pthread_mutex_unlock(&mu)
#define JSTR(js) ((js) ? (*env)->GetStringUTFChars(env, js, NULL) : NULL)
#define FREE(js, s) do { if (s) (*env)->ReleaseStringUTFChars(env, js, s); } while (0)

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

static Slot *slot_of(int port) {
    if (port < 0 || port >= next_port || slots[port % PORTS].port != port) return NULL;
    return &slots[port % PORTS];
}

static long long position(Slot *s) {
    long long p = s->base_ms;
    if (!s->paused) p += (now_ms() - s->anchor_ms) * s->rate / 1000;
    if (s->end_ms > 0 && p > s->end_ms) p = s->end_ms;
    return p;
}

static void set_pace(Slot *s, int paused, int rate) {
    s->base_ms = position(s);
    s->anchor_ms = now_ms();
    s->paused = paused;
    s->rate = rate;
}

static void write_hdr(FILE *f, long long begin, long long end) {
    long here = ftell(f);
    fseek(f, 0, SEEK_SET);
    fprintf(f, HDR, begin, end);
    fseek(f, here < HDR_LEN ? HDR_LEN : here, SEEK_SET);
    fflush(f);
}

static void fill(FILE *f, long long n, long long seed) {
    char buf[4096];
    while (n > 0) {
        int k = n > (long long)sizeof buf ? (int)sizeof buf : (int)n, i;
        for (i = 0; i < k; i++) buf[i] = (char)(seed + i);
        fwrite(buf, 1, k, f);
        n -= k;
    }
    fflush(f);
}

static void stop_record(Slot *s) {
    if (!s->rec) return;
    write_hdr(s->rec, s->rec_begin, s->rec_begin + s->rec_bytes / RATE);
    fclose(s->rec);
    s->rec = NULL;
}

static void close_stream(Slot *s) {
    stop_record(s);
    s->kind = IDLE;
}

/* Recordings grow while their stream plays; the download grows to its length. */
static void *worker(void *arg) {
    struct timespec tick = { 0, TICK_MS * 1000000L };
    (void)arg;
    for (;;) {
        int i;
        nanosleep(&tick, NULL);
        LOCK;
        for (i = 0; i < PORTS; i++) {
            Slot *s = &slots[i];
            if (s->rec && !s->paused) {
                long long n = (long long)RATE * TICK_MS / 1000;
                fill(s->rec, n, s->rec_bytes);
                s->rec_bytes += n;
                write_hdr(s->rec, s->rec_begin, s->rec_begin + s->rec_bytes / RATE);
            }
        }
        if (dl.f && !dl.paused && dl.done < dl.total) {
            long long n = dl.total * TICK_MS / DOWNLOAD_MS + 1;
            if (n > dl.total - dl.done) n = dl.total - dl.done;
            fill(dl.f, n, dl.done);
            dl.done += n;
        }
        UNLOCK;
    }
    return NULL;
}

static void start_worker(void) {
    pthread_t t;
    if (pthread_create(&t, NULL, worker, NULL) == 0) pthread_detach(t);
}

static int is_url(const char *u) {
    const char *p = u ? strstr(u, "://") : NULL;
    return p && p > u && p[3] != '\0' && p[3] != '/';
}

/* Epoch seconds from "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss" or plain epoch seconds; *rest gets what follows. */
static long long parse_time(const char *s, const char **rest) {
    int f[6], n = 0, len;
    long long v = 0;
    while (*s && (*s < '0' || *s > '9')) s++;
    const char *start = s;
    while (*s >= '0' && *s <= '9') s++;
    len = (int)(s - start);
    if (len == 14) {
        sscanf(start, "%4d%2d%2d%2d%2d%2d", &f[0], &f[1], &f[2], &f[3], &f[4], &f[5]);
        n = 6;
    } else if (len == 4) {
        s = start;
        while (n < 6 && sscanf(s, "%d", &f[n]) == 1) {
            n++;
            while (*s >= '0' && *s <= '9') s++;
            if (n < 6) { if (!*s) break; s++; }
        }
    } else if (len > 0) {
        v = atoll(start);
    }
    if (n == 6) {
        struct tm tm;
        memset(&tm, 0, sizeof tm);
        tm.tm_year = f[0] - 1900; tm.tm_mon = f[1] - 1; tm.tm_mday = f[2];
        tm.tm_hour = f[3]; tm.tm_min = f[4]; tm.tm_sec = f[5]; tm.tm_isdst = -1;
        v = mktime(&tm);
    }
    if (rest) *rest = s;
    return v;
}

/* A local recording: begin from its name "<dev>_<ch>_<time>.dav", length from its header or size. */
static int file_times(const char *path, long long *begin, long long *end) {
    struct stat st;
    long long hb = 0, he = 0, dur;
    const char *us = path ? strrchr(path, '_') : NULL;
    FILE *f;
    if (!path || stat(path, &st) != 0 || st.st_size == 0) return E_ARG;
    if ((f = fopen(path, "rb")) == NULL) return E_ARG;
    if (fscanf(f, "DAVSTUB %lld %lld", &hb, &he) != 2) hb = he = 0;
    fclose(f);
    *begin = us ? parse_time(us + 1, NULL) : 0;
    if (*begin <= 0) *begin = hb > 0 ? hb : st.st_mtime;
    dur = he > hb ? he - hb : st.st_size / RATE;
    *end = *begin + (dur > 0 ? dur : 1);
    return 0;
}

/* What a server's playback URL names: its last path part "<begin>-<end>" or a file "..._yyyyMMddHHmmss.dav". */
static long long url_range(const char *url, long long *end) {
    const char *stop = strchr(url, '?'), *from = url, *p, *rest = "";
    long long begin;
    if (!stop) stop = url + strlen(url);
    for (p = url; p < stop; p++) if (*p == '/' || *p == '_') from = p + 1;
    begin = parse_time(from, &rest);
    *end = rest < stop && *rest == '-' ? parse_time(rest, NULL) : 0;
    return rest <= stop ? begin : 0;
}

static Slot *open_slot(int port, int kind, long long begin_ms, long long end_ms) {
    Slot *s = slot_of(port);
    if (!s) return NULL;
    close_stream(s);
    s->kind = kind;
    s->paused = 1;
    s->rate = 1000;
    s->begin_ms = s->base_ms = begin_ms;
    s->anchor_ms = now_ms();
    s->end_ms = end_ms;
    return s;
}

static int write_bmp(const char *path, long long seed) {
    enum { W = 64, H = 36 };
    unsigned char hdr[54] = { 'B', 'M' }, row[W * 3];
    unsigned int size = 54 + W * 3 * H, v[] = { size, 0, 54, 40, W, H };
    int x, y, i;
    FILE *f = fopen(path, "wb");
    if (!f) return E_IO;
    for (i = 0; i < 6; i++) memcpy(hdr + 2 + 4 * i, &v[i], 4);
    hdr[26] = 1; hdr[28] = 24;
    fwrite(hdr, 1, sizeof hdr, f);
    for (y = 0; y < H; y++) {
        for (x = 0; x < W; x++) {
            row[3 * x] = (unsigned char)(seed * 8);
            row[3 * x + 1] = (unsigned char)(y * 7);
            row[3 * x + 2] = (unsigned char)(x * 4);
        }
        fwrite(row, 1, sizeof row, f);
    }
    return fclose(f) == 0 ? 0 : E_IO;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_example_df_ndktest_player_##name
#define PORT_CALL(name, body) \
    FN(jint, name)(JNIEnv *env, jclass c, jint port) { \
        int r = 0; Slot *s; (void)env; (void)c; \
        LOCK; if ((s = slot_of(port)) == NULL) r = E_PORT; else { body } UNLOCK; return r; }
#define OPEN_ONLY if (s->kind == IDLE) { r = E_STATE; } else

FN(jint, init)(JNIEnv *env, jclass c) {
    (void)env; (void)c;
    pthread_once(&worker_once, start_worker);
    return 0;
}

FN(jint, deInit)(JNIEnv *env, jclass c) {
    int i;
    (void)env; (void)c;
    LOCK;
    for (i = 0; i < PORTS; i++) close_stream(&slots[i]);
    if (dl.f) fclose(dl.f);
    memset(&dl, 0, sizeof dl);
    talking = 0;
    UNLOCK;
    return 0;
}

FN(jint, getPort)(JNIEnv *env, jclass c) {
    int port;
    Slot *s;
    (void)env; (void)c;
    pthread_once(&worker_once, start_worker);
    LOCK;
    port = next_port++;
    s = &slots[port % PORTS];
    close_stream(s);
    memset(s, 0, sizeof *s);
    s->port = port;
    UNLOCK;
    return port;
}

FN(jint, startNetPlay)(JNIEnv *env, jclass c, jint port, jstring jurl, jint isTCP) {
    const char *url = JSTR(jurl);
    int r = 0;
    (void)c; (void)isTCP;
    LOCK;
    if (!slot_of(port)) r = E_PORT;
    else if (!is_url(url)) r = E_ARG;
    else open_slot(port, LIVE, now_ms(), 0);
    UNLOCK;
    FREE(jurl, url);
    return r;
}

FN(jint, startNetFilePlay)(JNIEnv *env, jclass c, jint port, jstring jurl, jstring jrange) {
    const char *url = JSTR(jurl), *range = JSTR(jrange), *rest = "";
    long long begin = range ? parse_time(range, &rest) : 0, end = range ? parse_time(rest, NULL) : 0;
    int r = 0;
    (void)c;
    if (begin <= 0 && url) begin = url_range(url, &end);  /* "0-0": the range the server's URL names */
    if (begin <= 0) begin = now_ms() / 1000;
    LOCK;
    if (!slot_of(port)) r = E_PORT;
    else if (!is_url(url)) r = E_ARG;
    else open_slot(port, NETFILE, begin * 1000, end > begin ? end * 1000 : 0);
    UNLOCK;
    FREE(jurl, url);
    FREE(jrange, range);
    return r;
}

FN(jint, startFilePlay)(JNIEnv *env, jclass c, jint port, jstring jfile) {
    const char *file = JSTR(jfile);
    long long begin, end;
    int r;
    (void)c;
    LOCK;
    if (!slot_of(port)) r = E_PORT;
    else if ((r = file_times(file, &begin, &end)) == 0) open_slot(port, LOCALFILE, begin * 1000, end * 1000);
    UNLOCK;
    FREE(jfile, file);
    return r;
}

PORT_CALL(stopNetPlay, close_stream(s);)
PORT_CALL(stopNetFilePlay, close_stream(s);)
PORT_CALL(stopFilePlay, close_stream(s);)
PORT_CALL(pause, OPEN_ONLY set_pace(s, 1, s->rate);)
PORT_CALL(realPlay, OPEN_ONLY set_pace(s, 0, 1000);)
PORT_CALL(fastPlay, OPEN_ONLY set_pace(s, s->paused, 2000);)
PORT_CALL(slowPlay, OPEN_ONLY set_pace(s, s->paused, 500);)
PORT_CALL(startAudio, OPEN_ONLY r = 0;)
PORT_CALL(stopAudio, r = 0;)
PORT_CALL(stopRecord, if (!s->rec) r = E_STATE; else stop_record(s);)

FN(jint, play)(JNIEnv *env, jclass c, jint port, jobject surface) {
    int r = 0;
    Slot *s;
    (void)env; (void)c; (void)surface;
    LOCK;
    if ((s = slot_of(port)) == NULL) r = E_PORT;
    else OPEN_ONLY set_pace(s, 0, s->rate);
    UNLOCK;
    return r;
}

FN(jint, setFilePlayPos)(JNIEnv *env, jclass c, jint port, jint pos) {
    int r = 0;
    Slot *s;
    (void)env; (void)c;
    LOCK;
    if ((s = slot_of(port)) == NULL) r = E_PORT;
    else if (s->kind != LOCALFILE || pos < 0 || pos > 1000) r = E_STATE;
    else {  /* pos is per mille of the file */
        s->base_ms = s->begin_ms + (s->end_ms - s->begin_ms) * pos / 1000;
        s->anchor_ms = now_ms();
    }
    UNLOCK;
    return r;
}

FN(jlong, getNetFilePlayTime)(JNIEnv *env, jclass c, jint port) {
    long long t = 0;
    Slot *s;
    (void)env; (void)c;
    LOCK;
    if ((s = slot_of(port)) != NULL && s->kind == NETFILE) t = position(s) / 1000;
    UNLOCK;
    return t;
}

FN(jlong, getFilePlayTime)(JNIEnv *env, jclass c, jint port, jint type, jstring jfile) {
    const char *file = JSTR(jfile);
    long long begin, end, t = -1;
    Slot *s;
    (void)c;
    LOCK;
    if ((s = slot_of(port)) != NULL) {
        if (type == 0) t = s->kind == LOCALFILE ? position(s) / 1000 : 0;
        else if (file_times(file, &begin, &end) == 0) t = type == 1 ? begin : end;
    }
    UNLOCK;
    FREE(jfile, file);
    return t;
}

FN(jint, snapPic)(JNIEnv *env, jclass c, jint port, jstring jfile, jint type) {
    const char *file = JSTR(jfile);
    int r;
    Slot *s;
    (void)c; (void)type;
    LOCK;
    if ((s = slot_of(port)) == NULL) r = E_PORT;
    else if (!file || !*file) r = E_ARG;
    else if (s->kind == IDLE) r = E_STATE;
    else r = write_bmp(file, position(s) / 1000);
    UNLOCK;
    FREE(jfile, file);
    return r;
}

FN(jint, startRecord)(JNIEnv *env, jclass c, jint port, jstring jfile) {
    const char *file = JSTR(jfile);
    int r = 0;
    Slot *s;
    (void)c;
    LOCK;
    if ((s = slot_of(port)) == NULL) r = E_PORT;
    else if (!file || !*file) r = E_ARG;
    else if (s->kind == IDLE) r = E_STATE;
    else {
        stop_record(s);
        if ((s->rec = fopen(file, "wb")) == NULL) r = E_IO;
        else {
            s->rec_begin = position(s) / 1000;
            s->rec_bytes = 0;
            write_hdr(s->rec, s->rec_begin, s->rec_begin);
        }
    }
    UNLOCK;
    FREE(jfile, file);
    return r;
}

FN(jint, startTalk)(JNIEnv *env, jclass c, jstring jurl, jint ch, jint a, jint b, jint d, jint e) {
    const char *url = JSTR(jurl);
    int r = is_url(url) ? 0 : E_ARG;
    (void)c; (void)ch; (void)a; (void)b; (void)d; (void)e;
    LOCK;
    if (r == 0) talking = 1;
    UNLOCK;
    FREE(jurl, url);
    return r;
}

FN(jint, stopTalk)(JNIEnv *env, jclass c) {
    int r;
    (void)env; (void)c;
    LOCK;
    r = talking ? 0 : E_STATE;
    talking = 0;
    UNLOCK;
    return r;
}

/* startDownload(url, file to write, "begin-end" range, length in KB) */
FN(jint, startDownload)(JNIEnv *env, jclass c, jstring jurl, jstring jfile, jstring jrange, jint lengthKB) {
    const char *url = JSTR(jurl), *file = JSTR(jfile), *range = JSTR(jrange), *rest = "";
    int r = 0;
    (void)c;
    pthread_once(&worker_once, start_worker);
    LOCK;
    if (!is_url(url) || !file || !*file || lengthKB <= 0) r = E_ARG;
    else {
        if (dl.f) fclose(dl.f);
        memset(&dl, 0, sizeof dl);
        if ((dl.f = fopen(file, "wb")) == NULL) r = E_IO;
        else {
            dl.begin = range ? parse_time(range, &rest) : 0;
            dl.end = range ? parse_time(rest, NULL) : 0;
            dl.total = (long long)lengthKB * 1024;
            write_hdr(dl.f, dl.begin, dl.end);
            dl.done = HDR_LEN;
        }
    }
    UNLOCK;
    FREE(jurl, url);
    FREE(jfile, file);
    FREE(jrange, range);
    return r;
}

FN(jint, getDownloadProgress)(JNIEnv *env, jclass c) {
    int done;
    (void)env; (void)c;
    LOCK;
    done = dl.f ? (int)dl.done : 0;
    UNLOCK;
    return done;
}

FN(jint, playPauseDownload)(JNIEnv *env, jclass c, jint port) {
    int r = 0;
    (void)env; (void)c; (void)port;
    LOCK;
    if (dl.f) dl.paused = !dl.paused; else r = E_STATE;
    UNLOCK;
    return r;
}

FN(jint, stopDownload)(JNIEnv *env, jclass c) {
    (void)env; (void)c;
    LOCK;
    if (dl.f) fclose(dl.f);
    memset(&dl, 0, sizeof dl);
    UNLOCK;
    return 0;
}
