/*
 * Stand-in for the native library "drmaa2" of the cluster scheduler (the DRMS), which these
 * machines don't have. It answers the native methods of com.sun.grid.drmaa2: each job runs as a
 * local process on this machine, and sessions, jobs, job arrays and reservations are kept in
 * memory for the life of the JVM. It has no threads of its own; a process that ends is noticed
 * at the next call.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <pwd.h>
#include <signal.h>
#include <spawn.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/resource.h>
#include <sys/utsname.h>
#include <sys/wait.h>
#include <time.h>
#include <unistd.h>

extern char **environ;

#define FN(ret, cls, name, ...) JNIEXPORT ret JNICALL \
    Java_com_sun_grid_drmaa2_##cls##_##name(JNIEnv *env, jobject self, ##__VA_ARGS__)
#define API "org/evnetro/drmaa2/"
#define IMPL "com/sun/grid/drmaa2/"
#define STR "Ljava/lang/String;"
#define TIME "L" API "AbsoluteTime;"
#define MID(o, name, sig) (*env)->GetMethodID(env, (*env)->GetObjectClass(env, o), name, sig)
#define QUEUE "local"

/* The job states, by JobState's cvalue. */
enum { UNDETERMINED, QUEUED, QUEUED_HELD, RUNNING, SUSPENDED, REQUEUED, REQUEUED_HELD, DONE, FAILED };
static const char *STATES[] = { "UNDETERMINED", "QUEUED", "QUEUED_HELD", "RUNNING", "SUSPENDED",
                                "REQUEUED", "REQUEUED_HELD", "DONE", "FAILED" };
/* The job controls; all but TERMINATE move a job from FROM[op] to TO[op], sending SIG[op]. */
enum { SUSPEND, RESUME, HOLD, RELEASE, TERMINATE };
static const int FROM[] = { RUNNING, SUSPENDED, QUEUED, QUEUED_HELD };
static const int TO[] = { SUSPENDED, RUNNING, QUEUED_HELD, QUEUED };
static const int SIG[] = { SIGSTOP, SIGCONT, 0, 0 };

typedef struct { void **v; int n; } vec;
typedef struct { int id, kind, open; char *name, *contact; } session;  /* kind 'J' or 'R' */
/* Jobs, job arrays and reservations begin with these members. */
typedef struct { char *id, *session; jobject template; } named;
typedef struct array { char *id, *session; jobject template; long max; } array;
typedef struct {
    char *id, *session; jobject template;
    char *owner, **argv; array *array; long index;
    int state, exit, sig; pid_t pid; long long submitted, dispatched, finished; long cpu;
} job;
typedef struct { char *id, *session; jobject template; char *owner; jobject name, start, end; } resv;
typedef struct { char *job, *session; int state; } note;

static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static vec sessions, jobs, arrays, resvs, notes;
static jobject callback;
static long next_id = 1;

static void push(vec *l, void *p) {
    l->v = realloc(l->v, (l->n + 1) * sizeof *l->v);
    l->v[l->n++] = p;
}

static void drop(vec *l, int i) {
    free(l->v[i]);
    memmove(l->v + i, l->v + i + 1, (--l->n - i) * sizeof *l->v);
}

static char *new_id(void) {
    char b[24];
    snprintf(b, sizeof b, "%ld", next_id++);
    return strdup(b);
}

static long long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_REALTIME, &t);
    return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

static jstring jstr(JNIEnv *env, const char *s) {
    return s ? (*env)->NewStringUTF(env, s) : NULL;
}

static char *dup_str(JNIEnv *env, jstring s) {
    if (!s) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static jobject call(JNIEnv *env, jobject o, const char *name, const char *sig, ...) {
    va_list a;
    va_start(a, sig);
    jobject r = (*env)->CallObjectMethodV(env, o, MID(o, name, sig), a);
    va_end(a);
    return r;
}

static void set(JNIEnv *env, jobject o, const char *name, const char *sig, ...) {
    va_list a;
    va_start(a, sig);
    (*env)->CallVoidMethodV(env, o, MID(o, name, sig), a);
    va_end(a);
}

/* A copy of the String that the getter gives, or NULL. */
static char *get_str(JNIEnv *env, jobject o, const char *getter) {
    jstring s = call(env, o, getter, "()" STR);
    char *r = dup_str(env, s);
    (*env)->DeleteLocalRef(env, s);
    return r;
}

static jobject new_obj(JNIEnv *env, const char *cls, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    va_list a;
    va_start(a, sig);
    jobject o = (*env)->NewObjectV(env, c, (*env)->GetMethodID(env, c, "<init>", sig), a);
    va_end(a);
    (*env)->DeleteLocalRef(env, c);
    return o;
}

/* A JobImpl, JobArrayImpl or ReservationImpl. */
static jobject new_handle(JNIEnv *env, const char *cls, const char *session, const char *id) {
    jstring s = jstr(env, session), i = jstr(env, id);
    jobject o = new_obj(env, cls, "(" STR STR ")V", s, i);
    (*env)->DeleteLocalRef(env, s);
    (*env)->DeleteLocalRef(env, i);
    return o;
}

static jobject enum_of(JNIEnv *env, const char *cls, const char *name) {
    char sig[64];
    snprintf(sig, sizeof sig, "L%s;", cls);
    jclass c = (*env)->FindClass(env, cls);
    return (*env)->GetStaticObjectField(env, c, (*env)->GetStaticFieldID(env, c, name, sig));
}

static jobject new_list(JNIEnv *env) {
    return new_obj(env, "java/util/ArrayList", "()V");
}

static void add(JNIEnv *env, jobject list, jobject o) {
    (*env)->CallBooleanMethod(env, list, MID(list, "add", "(Ljava/lang/Object;)Z"), o);
    (*env)->DeleteLocalRef(env, o);
}

static int size(JNIEnv *env, jobject list) {
    return (*env)->CallIntMethod(env, list, MID(list, "size", "()I"));
}

static jobject get(JNIEnv *env, jobject list, int i) {
    return call(env, list, "get", "(I)Ljava/lang/Object;", i);
}

static void fail(JNIEnv *env, const char *cls, const char *msg) {
    char name[80];
    snprintf(name, sizeof name, API "%s", cls);
    (*env)->ThrowNew(env, (*env)->FindClass(env, name), msg);
}

static int active(int state) {
    return state == RUNNING || state == SUSPENDED;
}

static void set_state(job *j, int state) {
    j->state = state;
    if (callback) {
        note *n = malloc(sizeof *n);
        n->job = strdup(j->id);
        n->session = strdup(j->session);
        n->state = state;
        push(&notes, n);
    }
}

/* Starts a job's process in a process group of its own; an array task sees its index in DRMAA2_INDEX. */
static void start(job *j) {
    posix_spawnattr_t a;
    sigset_t none;
    char index[40], **envp = environ;
    int n = 0;
    posix_spawnattr_init(&a);
    posix_spawnattr_setflags(&a, POSIX_SPAWN_SETPGROUP | POSIX_SPAWN_SETSIGMASK);
    posix_spawnattr_setpgroup(&a, 0);
    sigemptyset(&none);
    posix_spawnattr_setsigmask(&a, &none);
    if (j->array) {
        while (environ[n]) n++;
        envp = malloc((n + 2) * sizeof *envp);
        memcpy(envp, environ, n * sizeof *envp);
        snprintf(index, sizeof index, "DRMAA2_INDEX=%ld", j->index);
        envp[n] = index;
        envp[n + 1] = NULL;
    }
    if (posix_spawnp(&j->pid, j->argv[0], NULL, &a, j->argv, envp)) {
        j->pid = 0;
        j->exit = 127;
        j->finished = now_ms();
        set_state(j, FAILED);
    } else {
        j->dispatched = now_ms();
        set_state(j, RUNNING);
    }
    if (envp != environ) free(envp);
    posix_spawnattr_destroy(&a);
}

static void finish(job *j, int status, struct rusage *ru) {
    j->finished = now_ms();
    j->cpu = ru->ru_utime.tv_sec + ru->ru_stime.tv_sec;
    if (WIFEXITED(status)) j->exit = WEXITSTATUS(status);
    else j->sig = WTERMSIG(status);
    set_state(j, WIFEXITED(status) && j->exit == 0 ? DONE : FAILED);
}

/* Notices the processes that ended, then starts queued array tasks in index order as far as
 * their array's maxParallel allows. */
static void reap(void) {
    int status;
    struct rusage ru;
    for (int i = 0; i < jobs.n; i++) {
        job *j = jobs.v[i];
        if (active(j->state) && wait4(j->pid, &status, WNOHANG, &ru) == j->pid) finish(j, status, &ru);
    }
    for (int i = 0; i < arrays.n; i++) {
        array *a = arrays.v[i];
        int running = 0;
        for (int k = 0; k < jobs.n; k++) running += ((job *) jobs.v[k])->array == a && active(((job *) jobs.v[k])->state);
        for (int k = 0; k < jobs.n && (a->max < 1 || running < a->max); k++) {
            job *t = jobs.v[k];
            if (t->array == a && t->state == QUEUED) {
                start(t);
                running += t->state == RUNNING;
            }
        }
    }
}

static void lock(void) {
    pthread_mutex_lock(&mu);
    reap();
}

/* Releases the state, then hands the state changes of this call to the registered callback. */
static void unlock(JNIEnv *env) {
    vec mine = notes;
    jobject cb = callback ? (*env)->NewLocalRef(env, callback) : NULL;
    notes = (vec) { NULL, 0 };
    pthread_mutex_unlock(&mu);
    jthrowable thrown = (*env)->ExceptionOccurred(env);
    (*env)->ExceptionClear(env);
    for (int i = 0; i < mine.n; i++) {
        note *n = mine.v[i];
        if (cb) {
            (*env)->PushLocalFrame(env, 16);
            jobject dn = new_obj(env, API "DrmaaNotification", "(L" API "DrmaaEvent;" STR STR "L" API "JobState;)V",
                                 enum_of(env, API "DrmaaEvent", "NEW_STATE"), jstr(env, n->job),
                                 jstr(env, n->session), enum_of(env, API "JobState", STATES[n->state]));
            set(env, cb, "notify", "(L" API "DrmaaNotification;)V", dn);
            (*env)->ExceptionClear(env);
            (*env)->PopLocalFrame(env, NULL);
        }
        free(n->job);
        free(n->session);
        free(n);
    }
    free(mine.v);
    if (thrown) (*env)->Throw(env, thrown);
}

static session *find_session(const char *name, int kind) {
    for (int i = 0; name && i < sessions.n; i++) {
        session *s = sessions.v[i];
        if (s->kind == kind && !strcmp(s->name, name)) return s;
    }
    return NULL;
}

/* The session that self (a JobSessionImpl or ReservationSessionImpl) names; throws
 * InvalidSessionException when it is closed or destroyed. Called with the state locked. */
static session *open_session(JNIEnv *env, jobject self, int kind) {
    char *name = get_str(env, self, "getSessionName");
    session *s = find_session(name, kind);
    free(name);
    if (s && s->open) return s;
    fail(env, "InvalidSessionException", "the session is closed or destroyed");
    return NULL;
}

static void *find(vec *l, const char *session, const char *id) {
    for (int i = 0; session && id && i < l->n; i++) {
        named *x = l->v[i];
        if (!strcmp(x->session, session) && !strcmp(x->id, id)) return x;
    }
    return NULL;
}

/* Locks the state and finds the job, job array or reservation that self names by its session
 * name and the id its getter gives; throws InvalidArgumentException when there is none. */
static void *lock_find(JNIEnv *env, jobject self, vec *l, const char *getter) {
    char *session = get_str(env, self, "getSessionName"), *id = get_str(env, self, getter);
    lock();
    void *x = find(l, session, id);
    if (!x) fail(env, "InvalidArgumentException", "no such job, job array or reservation");
    free(session);
    free(id);
    return x;
}

static char *owner_of(JNIEnv *env, jobject auth) {
    char *user = auth ? get_str(env, auth, "getUsername") : NULL;
    if (user) return user;
    struct passwd *pw = getpwuid(geteuid());
    return strdup(pw ? pw->pw_name : "unknown");
}

/* The template's command line, or NULL when there is no template or no remoteCommand. */
static char **argv_of(JNIEnv *env, jobject t) {
    char *cmd = t ? get_str(env, t, "getRemoteCommand") : NULL;
    if (!cmd || !*cmd) {
        free(cmd);
        return NULL;
    }
    jobject args = call(env, t, "getArgs", "()Ljava/util/List;");
    int n = args ? size(env, args) : 0;
    char **argv = calloc(n + 2, sizeof *argv);
    argv[0] = cmd;
    for (int i = 0; i < n; i++) {
        jobject arg = get(env, args, i);
        argv[i + 1] = dup_str(env, arg);
        (*env)->DeleteLocalRef(env, arg);
    }
    return argv;
}

static void free_argv(char **argv) {
    for (int i = 0; argv && argv[i]; i++) free(argv[i]);
    free(argv);
}

static job *new_job(JNIEnv *env, session *s, jobject auth, char **argv, jobject t, array *a, long index) {
    job *j = calloc(1, sizeof *j);
    char id[64];
    if (a) snprintf(id, sizeof id, "%s.%ld", a->id, index);
    j->id = a ? strdup(id) : new_id();
    j->session = strdup(s->name);
    j->template = (*env)->NewGlobalRef(env, t);
    j->owner = owner_of(env, auth);
    j->argv = argv;
    j->array = a;
    j->index = index;
    j->exit = -1;
    j->submitted = now_ms();
    push(&jobs, j);
    return j;
}

static int control(job *j, int op) {
    int status;
    struct rusage ru;
    if (op != TERMINATE) {
        if (j->state != FROM[op]) return 0;
        if (SIG[op]) kill(-j->pid, SIG[op]);
        set_state(j, TO[op]);
    } else if (active(j->state)) {
        kill(-j->pid, SIGKILL);
        wait4(j->pid, &status, 0, &ru);
        finish(j, status, &ru);
    } else if (j->state == QUEUED || j->state == QUEUED_HELD) {
        j->finished = now_ms();
        set_state(j, FAILED);
    } else {
        return 0;
    }
    return 1;
}

/* Drops l->v[i], a job, job array or reservation, with what it holds. */
static void forget(JNIEnv *env, vec *l, int i) {
    named *x = l->v[i];
    if (l == &jobs && active(((job *) x)->state)) control((job *) x, TERMINATE);
    free(x->id);
    free(x->session);
    (*env)->DeleteGlobalRef(env, x->template);
    if (l == &jobs) {
        free(((job *) x)->owner);
        free_argv(((job *) x)->argv);
    } else if (l == &resvs) {
        free(((resv *) x)->owner);
        (*env)->DeleteGlobalRef(env, ((resv *) x)->name);
        (*env)->DeleteGlobalRef(env, ((resv *) x)->start);
        (*env)->DeleteGlobalRef(env, ((resv *) x)->end);
    }
    drop(l, i);
}

typedef struct { char *id, *owner, *queue; int state; long exit; } filter;

static filter filter_of(JNIEnv *env, jobject f) {
    filter r = { NULL, NULL, NULL, -1, -1 };
    if (f) {
        jobject state = call(env, f, "getJobState", "()L" API "JobState;");
        r.id = get_str(env, f, "getJobId");
        r.owner = get_str(env, f, "getJobOwner");
        r.queue = get_str(env, f, "getQueueName");
        r.state = state ? (*env)->CallIntMethod(env, state, MID(state, "getCvalue", "()I")) : -1;
        r.exit = (*env)->CallLongMethod(env, f, MID(f, "getExitStatus", "()J"));
    }
    return r;
}

/* The jobs of the session (of every session when NULL) that match the JobInfo f, as JobImpl. */
static jobject job_list(JNIEnv *env, const char *session, jobject f) {
    filter m = filter_of(env, f);
    jobject list = new_list(env);
    for (int i = 0; i < jobs.n; i++) {
        job *j = jobs.v[i];
        if ((!session || !strcmp(session, j->session)) && (!m.id || !strcmp(m.id, j->id))
            && (!m.owner || !strcmp(m.owner, j->owner)) && (!m.queue || !strcmp(m.queue, QUEUE))
            && (m.state == -1 || m.state == j->state) && (m.exit == -1 || m.exit == j->exit))
            add(env, list, new_handle(env, IMPL "JobImpl", j->session, j->id));
    }
    free(m.id);
    free(m.owner);
    free(m.queue);
    return list;
}

/* Polls, about every 100 ms and without holding the state in between, until any (or all) of
 * the n jobs of the session is started (or terminated). Gives the index of the first such job
 * (0 for all), -1 on timeout, or -2 when it has thrown. */
static int wait_jobs(JNIEnv *env, const char *session, char **ids, int n, int all, int terminated, jlong timeout) {
    long long deadline = now_ms() + timeout * 1000;
    if (timeout < 0 && timeout != -1) {  /* only DRMAA2_INFINITE_TIME may be negative */
        fail(env, "InvalidArgumentException", "invalid timeout");
        return -2;
    }
    for (;;) {
        int r = all ? 0 : -1;
        lock();
        for (int i = 0; i < n; i++) {
            job *j = find(&jobs, session, ids[i]);
            if (!j) {
                fail(env, "InvalidArgumentException", "the job is not of this session");
                r = -2;
                break;
            }
            int ok = terminated ? j->state == DONE || j->state == FAILED
                                : j->state != QUEUED && j->state != QUEUED_HELD;
            if (all && !ok) r = -1;
            if (!all && ok && r == -1) r = i;
        }
        unlock(env);
        if (r != -1 || timeout == 0 || (timeout > 0 && now_ms() >= deadline)) return r;
        usleep(100000);
    }
}

/* JobSession's waits: the first job of the list (or the list) that is started (or terminated). */
static jobject wait_list(JNIEnv *env, jobject self, jobject list, int all, int terminated, jlong timeout) {
    lock();
    session *s = open_session(env, self, 'J');
    char *name = s ? strdup(s->name) : NULL;
    unlock(env);
    if (!name) return NULL;
    int n = list ? size(env, list) : 0, r;
    char **ids = calloc(n + 1, sizeof *ids);
    for (int i = 0; i < n; i++) {
        jobject j = get(env, list, i);
        ids[i] = get_str(env, j, "getJobId");  /* wait_jobs finds it only among this session's jobs */
        (*env)->DeleteLocalRef(env, j);
    }
    r = wait_jobs(env, name, ids, n, all, terminated, timeout);
    for (int i = 0; i < n; i++) free(ids[i]);
    free(ids);
    free(name);
    return r < 0 ? NULL : all ? list : get(env, list, r);
}

/* Job's waits: a JobImpl for the job once it is started (or terminated). */
static jobject wait_self(JNIEnv *env, jobject self, int terminated, jlong timeout) {
    char *session = get_str(env, self, "getSessionName"), *id = get_str(env, self, "getJobId");
    int r = wait_jobs(env, session, &id, 1, 1, terminated, timeout);
    jobject o = r < 0 ? NULL : new_handle(env, IMPL "JobImpl", session, id);
    free(session);
    free(id);
    return o;
}

static jobject abs_time(JNIEnv *env, long long ms) {
    return new_obj(env, API "AbsoluteTime", "(J)V", (jlong) ms);
}

static jobject job_info(JNIEnv *env, job *j) {
    char host[256], pid[24], sig[32];
    (*env)->PushLocalFrame(env, 32);
    jobject info = new_obj(env, API "JobInfo", "()V"), isa = new_obj(env, "java/util/HashMap", "()V");
    gethostname(host, sizeof host);
    snprintf(pid, sizeof pid, "%d", j->pid);
    set(env, info, "setJobId", "(" STR ")V", jstr(env, j->id));
    set(env, info, "setJobState", "(L" API "JobState;)V", enum_of(env, API "JobState", STATES[j->state]));
    set(env, info, "setExitStatus", "(J)V", (jlong) j->exit);
    if (j->sig) {
        snprintf(sig, sizeof sig, "SIG%s", sigabbrev_np(j->sig));
        set(env, info, "setTerminatingSignal", "(" STR ")V", jstr(env, sig));
    }
    set(env, info, "setJobOwner", "(" STR ")V", jstr(env, j->owner));
    set(env, info, "setSubmissionMachine", "(" STR ")V", jstr(env, host));
    set(env, info, "setQueueName", "(" STR ")V", jstr(env, QUEUE));
    set(env, info, "setSlots", "(J)V", (jlong) 1);
    set(env, info, "setSubmissionTime", "(" TIME ")V", abs_time(env, j->submitted));
    if (j->dispatched) {
        jobject slot = new_obj(env, API "SlotInfo", "()V"), machines = new_list(env);
        set(env, slot, "setMachineName", "(" STR ")V", jstr(env, host));
        set(env, slot, "setSlots", "(J)V", (jlong) 1);
        add(env, machines, slot);
        set(env, info, "setAllocatedMachines", "(Ljava/util/List;)V", machines);
        set(env, info, "setDispatchTime", "(" TIME ")V", abs_time(env, j->dispatched));
        set(env, info, "setWallclockTime", "(J)V", (jlong) (((j->finished ? j->finished : now_ms()) - j->dispatched) / 1000));
        set(env, info, "setCpuTime", "(J)V", (jlong) j->cpu);
    }
    if (j->finished) set(env, info, "setFinishTime", "(" TIME ")V", abs_time(env, j->finished));
    call(env, isa, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", jstr(env, "pid"), j->pid ? jstr(env, pid) : NULL);
    set(env, info, "setImplementationSpecificAttributes", "(Ljava/util/Map;)V", isa);
    return (*env)->PopLocalFrame(env, info);
}

/* ---- SessionManagerImpl ---- */

FN(jstring, SessionManagerImpl, nativeGetDrmsName) {
    return jstr(env, "local processes (DRMS stand-in)");
}

FN(jobject, SessionManagerImpl, nativeGetDrmsVersion) {
    return new_obj(env, API "Version", "(" STR STR ")V", jstr(env, "1"), jstr(env, "0"));
}

FN(jstring, SessionManagerImpl, nativeGetDrmaaName) {
    return jstr(env, "DRMAA2 stand-in library for local processes");
}

FN(jobject, SessionManagerImpl, nativeGetDrmaaVersion) {
    return new_obj(env, API "Version", "(" STR STR ")V", jstr(env, "2"), jstr(env, "0"));
}

FN(jboolean, SessionManagerImpl, nativeSupports, jobject capability) {
    if (!capability) {
        fail(env, "InvalidArgumentException", "capability is null");
        return JNI_FALSE;
    }
    int c = (*env)->CallIntMethod(env, capability, MID(capability, "getCvalue", "()I"));
    return c == 0 || c == 2 || c == 3;  /* ADVANCE_RESERVATION, CALLBACK, BULK_JOBS_MAXPARALLEL */
}

static jint create_session(JNIEnv *env, jstring jname, jstring contact, int kind) {
    char *name = dup_str(env, jname);
    jint id = -1;
    lock();
    if (name && *name && !find_session(name, kind)) {
        session *s = calloc(1, sizeof *s);
        s->id = id = next_id++;
        s->kind = kind;
        s->open = 1;
        s->name = name;
        s->contact = dup_str(env, contact);
        push(&sessions, s);
        name = NULL;
    }
    unlock(env);
    free(name);
    return id;
}

FN(jint, SessionManagerImpl, nativeCreateJobSession, jobject auth, jstring name, jstring contact) {
    return create_session(env, name, contact, 'J');
}

FN(jint, SessionManagerImpl, nativeCreateReservationSession, jobject auth, jstring name, jstring contact) {
    return create_session(env, name, contact, 'R');
}

/* Opens the session and gives a new handle of class cls, or closes it when cls is NULL. */
static jobject open_or_close(JNIEnv *env, jstring jname, int kind, const char *cls) {
    char *name = dup_str(env, jname);
    jobject r = NULL;
    lock();
    session *s = find_session(name, kind);
    if (!s) {
        fail(env, "InvalidSessionException", "no such session");
    } else {
        s->open = cls != NULL;
        if (cls) r = new_obj(env, cls, "(I" STR STR ")V", s->id, jname, jstr(env, s->contact));
    }
    unlock(env);
    free(name);
    return r;
}

FN(jobject, SessionManagerImpl, nativeOpenJobSession, jstring name) {
    return open_or_close(env, name, 'J', IMPL "JobSessionImpl");
}

FN(jobject, SessionManagerImpl, nativeOpenReservationSession, jstring name) {
    return open_or_close(env, name, 'R', IMPL "ReservationSessionImpl");
}

FN(void, SessionManagerImpl, nativeCloseJobSession, jstring name) {
    open_or_close(env, name, 'J', NULL);
}

FN(void, SessionManagerImpl, nativeCloseReservationSession, jstring name) {
    open_or_close(env, name, 'R', NULL);
}

FN(jint, SessionManagerImpl, nativeOpenMonitoringSession, jstring name) {
    lock();
    jint id = next_id++;
    unlock(env);
    return id;
}

FN(void, SessionManagerImpl, nativeCloseMonitoringSesssion, jstring name) {
}

/* Forgets the session with its jobs and job arrays (terminating the jobs that still run) or
 * its reservations. */
static void destroy_session(JNIEnv *env, jstring jname, jint id, int kind) {
    char *name = dup_str(env, jname);
    lock();
    session *s = find_session(name, kind);
    if (!s || s->id != id) {
        fail(env, "InvalidSessionException", "no such session");
    } else {
        vec *owned[] = { &jobs, &arrays, &resvs };
        for (int k = 0; k < 3; k++)
            for (int i = owned[k]->n - 1; i >= 0; i--)
                if ((k < 2) == (kind == 'J') && !strcmp(((named *) owned[k]->v[i])->session, name)) forget(env, owned[k], i);
        free(s->name);
        free(s->contact);
        for (int i = 0; i < sessions.n; i++)
            if (sessions.v[i] == s) drop(&sessions, i);
    }
    unlock(env);
    free(name);
}

FN(void, SessionManagerImpl, nativeDestroyJobSession, jobject auth, jstring name, jint id) {
    destroy_session(env, name, id, 'J');
}

FN(void, SessionManagerImpl, nativeDestroyReservationSession, jobject auth, jstring name, jint id) {
    destroy_session(env, name, id, 'R');
}

static jobject session_names(JNIEnv *env, int kind) {
    jobject list = new_list(env);
    lock();
    for (int i = 0; i < sessions.n; i++) {
        session *s = sessions.v[i];
        if (s->kind == kind) add(env, list, jstr(env, s->name));
    }
    unlock(env);
    return list;
}

FN(jobject, SessionManagerImpl, nativeGetJobSessionNames) {
    return session_names(env, 'J');
}

FN(jobject, SessionManagerImpl, nativeGetReservationSessionNames) {
    return session_names(env, 'R');
}

FN(void, SessionManagerImpl, nativeRegisterEventNotification, jobject cb) {
    lock();
    if (callback) (*env)->DeleteGlobalRef(env, callback);
    callback = cb ? (*env)->NewGlobalRef(env, cb) : NULL;
    unlock(env);
}

FN(jobject, SessionManagerImpl, nativeGetJobTemplateImplementationSpecificAttributeNames) {
    return new_list(env);
}

FN(jobject, SessionManagerImpl, nativeGetJobInfoImplementationSpecificAttributeNames) {
    jobject list = new_list(env);
    add(env, list, jstr(env, "pid"));
    return list;
}

/* ---- JobSessionImpl ---- */

FN(jobject, JobSessionImpl, nativeRunJob, jobject auth, jobject t) {
    jobject r = NULL;
    lock();
    session *s = open_session(env, self, 'J');
    char **argv = s ? argv_of(env, t) : NULL;
    if (s && !argv) {
        fail(env, "InvalidArgumentException", "no job template or no remoteCommand");
    } else if (s) {
        job *j = new_job(env, s, auth, argv, t, NULL, 0);
        start(j);
        r = new_handle(env, IMPL "JobImpl", j->session, j->id);
    }
    unlock(env);
    return r;
}

FN(jobject, JobSessionImpl, nativeRunBulkJobs, jobject auth, jobject t, jlong begin, jlong end, jlong step, jlong max) {
    jobject r = NULL;
    lock();
    session *s = open_session(env, self, 'J');
    char **argv = s ? argv_of(env, t) : NULL;
    if (s && (!argv || step <= 0 || begin > end || (end - begin) % step)) {
        fail(env, "InvalidArgumentException", "no remoteCommand, or end is not reached from begin by a positive step");
        free_argv(argv);
    } else if (s) {
        array *a = calloc(1, sizeof *a);
        a->id = new_id();
        a->session = strdup(s->name);
        a->template = (*env)->NewGlobalRef(env, t);
        a->max = max;
        push(&arrays, a);
        for (jlong i = begin; i <= end; i += step, argv = NULL)
            set_state(new_job(env, s, auth, argv ? argv : argv_of(env, t), t, a, i), QUEUED);
        reap();
        r = new_handle(env, IMPL "JobArrayImpl", a->session, a->id);
    }
    unlock(env);
    return r;
}

/* A handle of class cls for the job array or reservation with that id in self's session. */
static jobject find_in_session(JNIEnv *env, jobject self, int kind, vec *l, jstring jid, const char *cls) {
    char *id = dup_str(env, jid);
    jobject r = NULL;
    lock();
    session *s = open_session(env, self, kind);
    named *x = s ? find(l, s->name, id) : NULL;
    if (x) r = new_handle(env, cls, x->session, x->id);
    else if (s) fail(env, "InvalidArgumentException", "no such job array or reservation in this session");
    unlock(env);
    free(id);
    return r;
}

FN(jobject, JobSessionImpl, nativeGetJobArray, jstring id) {
    return find_in_session(env, self, 'J', &arrays, id, IMPL "JobArrayImpl");
}

FN(jobject, JobSessionImpl, nativeGetJobs, jobject filter) {
    jobject r = NULL;
    lock();
    session *s = open_session(env, self, 'J');
    if (s) r = job_list(env, s->name, filter);
    unlock(env);
    return r;
}

FN(jobject, JobSessionImpl, nativeGetJobCategories) {
    lock();
    session *s = open_session(env, self, 'J');
    unlock(env);
    return s ? new_list(env) : NULL;
}

FN(jobject, JobSessionImpl, nativeWaitAnyStarted, jobject list, jlong timeout) {
    return wait_list(env, self, list, 0, 0, timeout);
}

FN(jobject, JobSessionImpl, nativeWaitAnyTerminated, jobject list, jlong timeout) {
    return wait_list(env, self, list, 0, 1, timeout);
}

FN(jobject, JobSessionImpl, nativeWaitAllStarted, jobject list, jlong timeout) {
    return wait_list(env, self, list, 1, 0, timeout);
}

FN(jobject, JobSessionImpl, nativeWaitAllTerminated, jobject list, jlong timeout) {
    return wait_list(env, self, list, 1, 1, timeout);
}

/* ---- JobImpl ---- */

static void job_control(JNIEnv *env, jobject self, int op) {
    job *j = lock_find(env, self, &jobs, "getJobId");
    if (j && !control(j, op)) fail(env, "InvalidStateException", "the job's state does not allow this");
    unlock(env);
}

FN(void, JobImpl, nativeSuspend) {
    job_control(env, self, SUSPEND);
}

FN(void, JobImpl, nativeResume) {
    job_control(env, self, RESUME);
}

FN(void, JobImpl, nativeHold) {
    job_control(env, self, HOLD);
}

FN(void, JobImpl, nativeRelease) {
    job_control(env, self, RELEASE);
}

FN(void, JobImpl, nativeTerminate) {
    job_control(env, self, TERMINATE);
}

FN(jobject, JobImpl, nativeGetState, jstring subState) {
    job *j = lock_find(env, self, &jobs, "getJobId");
    jobject r = j ? enum_of(env, API "JobState", STATES[j->state]) : NULL;
    unlock(env);
    return r;
}

FN(jobject, JobImpl, nativeGetInfo) {
    job *j = lock_find(env, self, &jobs, "getJobId");
    jobject r = j ? job_info(env, j) : NULL;
    unlock(env);
    return r;
}

FN(jobject, JobImpl, nativeWaitStarted, jlong timeout) {
    return wait_self(env, self, 0, timeout);
}

FN(jobject, JobImpl, nativeWaitTerminated, jlong timeout) {
    return wait_self(env, self, 1, timeout);
}

/* The template of a job, job array or reservation. */
static jobject template_of(JNIEnv *env, jobject self, vec *l, const char *getter) {
    named *x = lock_find(env, self, l, getter);
    jobject r = x ? (*env)->NewLocalRef(env, x->template) : NULL;
    unlock(env);
    return r;
}

FN(jobject, JobImpl, nativeGetJobTemplate) {
    return template_of(env, self, &jobs, "getJobId");
}

/* ---- JobArrayImpl ---- */

FN(jobject, JobArrayImpl, nativeGetJobs) {
    array *a = lock_find(env, self, &arrays, "getJobArrayId");
    jobject list = a ? new_list(env) : NULL;
    for (int i = 0; a && i < jobs.n; i++) {
        job *t = jobs.v[i];
        if (t->array == a) add(env, list, new_handle(env, IMPL "JobImpl", t->session, t->id));
    }
    unlock(env);
    return list;
}

FN(jobject, JobArrayImpl, nativeGetJobTemplate) {
    return template_of(env, self, &arrays, "getJobArrayId");
}

/* Applies the control to each task whose state allows it. */
static void array_control(JNIEnv *env, jobject self, int op) {
    array *a = lock_find(env, self, &arrays, "getJobArrayId");
    for (int i = 0; a && i < jobs.n; i++)
        if (((job *) jobs.v[i])->array == a) control(jobs.v[i], op);
    unlock(env);
}

FN(void, JobArrayImpl, nativeSuspend) {
    array_control(env, self, SUSPEND);
}

FN(void, JobArrayImpl, nativeResume) {
    array_control(env, self, RESUME);
}

FN(void, JobArrayImpl, nativeHold) {
    array_control(env, self, HOLD);
}

FN(void, JobArrayImpl, nativeRelease) {
    array_control(env, self, RELEASE);
}

FN(void, JobArrayImpl, nativeTerminate) {
    array_control(env, self, TERMINATE);
}

/* ---- ReservationSessionImpl and ReservationImpl ---- */

static jlong millis(JNIEnv *env, jobject t) {
    return (*env)->CallLongMethod(env, t, MID(t, "getTimeInMilliSeconds", "()J"));
}

FN(jobject, ReservationSessionImpl, nativeRequestReservation, jobject auth, jobject t) {
    jobject r = NULL;
    lock();
    session *s = open_session(env, self, 'R');
    jobject start = s && t ? call(env, t, "getStartTime", "()" TIME) : NULL;
    jobject end = s && t ? call(env, t, "getEndTime", "()" TIME) : NULL;
    if (s && (!t || (start && end && millis(env, end) <= millis(env, start)))) {
        fail(env, "InvalidArgumentException", "no reservation template, or its end is not after its start");
    } else if (s) {
        resv *v = calloc(1, sizeof *v);
        v->id = new_id();
        v->session = strdup(s->name);
        v->template = (*env)->NewGlobalRef(env, t);
        v->owner = owner_of(env, auth);
        v->name = (*env)->NewGlobalRef(env, call(env, t, "getReservationName", "()" STR));
        v->start = (*env)->NewGlobalRef(env, start);
        v->end = (*env)->NewGlobalRef(env, end);
        push(&resvs, v);
        r = new_handle(env, IMPL "ReservationImpl", v->session, v->id);
    }
    unlock(env);
    return r;
}

/* The reservations of the session (of every session when NULL), as ReservationImpl. */
static jobject resv_list(JNIEnv *env, const char *session) {
    jobject list = new_list(env);
    for (int i = 0; i < resvs.n; i++) {
        resv *v = resvs.v[i];
        if (!session || !strcmp(v->session, session)) add(env, list, new_handle(env, IMPL "ReservationImpl", v->session, v->id));
    }
    return list;
}

FN(jobject, ReservationSessionImpl, nativeGetReservations) {
    jobject r = NULL;
    lock();
    session *s = open_session(env, self, 'R');
    if (s) r = resv_list(env, s->name);
    unlock(env);
    return r;
}

FN(jobject, ReservationSessionImpl, nativeGetReservation, jstring id) {
    return find_in_session(env, self, 'R', &resvs, id, IMPL "ReservationImpl");
}

static jobject resv_info(JNIEnv *env, resv *v) {
    jobject info = new_obj(env, API "ReservationInfo", "()V");
    set(env, info, "setReservationId", "(" STR ")V", jstr(env, v->id));
    set(env, info, "setReservationName", "(" STR ")V", v->name);
    set(env, info, "setReservedStartTime", "(" TIME ")V", v->start);
    set(env, info, "setReservedEndTime", "(" TIME ")V", v->end);
    return info;
}

FN(jobject, ReservationImpl, nativeGetInfo) {
    resv *v = lock_find(env, self, &resvs, "getReservationId");
    jobject r = v ? resv_info(env, v) : NULL;
    unlock(env);
    return r;
}

FN(jobject, ReservationImpl, nativeGetReservationTemplate) {
    return template_of(env, self, &resvs, "getReservationId");
}

FN(void, ReservationImpl, nativeTerminate) {
    resv *v = lock_find(env, self, &resvs, "getReservationId");
    for (int i = 0; v && i < resvs.n; i++)
        if (resvs.v[i] == v) forget(env, &resvs, i);
    unlock(env);
}

/* ---- MonitoringSessionImpl ---- */

/* Whether the name is in names, or names is null. */
static int listed(JNIEnv *env, jobject names, const char *name) {
    return !names || (*env)->CallBooleanMethod(env, names, MID(names, "contains", "(Ljava/lang/Object;)Z"), jstr(env, name));
}

FN(jobject, MonitoringSessionImpl, nativeGetAllMachines, jobject names) {
    struct utsname u;
    jobject list = new_list(env), m;
    const char *arch = "OTHER_CPU";
    char host[256];
    uname(&u);
    gethostname(host, sizeof host);
    if (!strcmp(u.machine, "x86_64")) arch = "X64";
    else if (!strcmp(u.machine, "aarch64")) arch = "ARM64";
    else if (!strcmp(u.machine, "i686")) arch = "X86";
    if (listed(env, names, host)) {
        m = new_obj(env, API "MachineInfo", "()V");
        set(env, m, "setName", "(" STR ")V", jstr(env, host));
        set(env, m, "setMachineArch", "(L" API "CpuArchitecture;)V", enum_of(env, API "CpuArchitecture", arch));
        set(env, m, "setMachineOS", "(" STR ")V", jstr(env, u.sysname));
        add(env, list, m);
    }
    return list;
}

FN(jobject, MonitoringSessionImpl, nativeGetAllQueues, jobject names) {
    jobject list = new_list(env), q;
    if (listed(env, names, QUEUE)) {
        q = new_obj(env, API "QueueInfo", "()V");
        set(env, q, "setName", "(" STR ")V", jstr(env, QUEUE));
        add(env, list, q);
    }
    return list;
}

FN(jobject, MonitoringSessionImpl, nativeGetAllJobs, jobject filter) {
    lock();
    jobject list = job_list(env, NULL, filter);
    unlock(env);
    return list;
}

FN(jobject, MonitoringSessionImpl, nativeGetAllReservations) {
    lock();
    jobject list = resv_list(env, NULL);
    unlock(env);
    return list;
}
