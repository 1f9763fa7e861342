/*
 * Stand-in for the scale-key middleware (libScaleKey) and the scales behind it.
 *
 * The real middleware is a device server that talks to the scales in the stores; neither can be
 * had here. This library exports the four functions the Java side declares in MtScaleKeyApi and
 * behaves like a plain device:
 *
 *  - Every scale (DeviceID) keeps its data in <store>/<DeviceID>/<CommandText>.xml, a <Data>
 *    document, where <store> is $SCALEKEY_STORE or ./scalestore (relative to the process cwd).
 *    A record is an element child of <Data>; its key is its ID child, else its Name child.
 *  - ExecuteTaskInFileW reads task.xml, the scale list beside it and each scale's Commands file,
 *    runs every command on that scale's store, writes read answers to <Output>/<DataFile> and the
 *    MTTaskResult to the given result file, and keeps that result in memory by TaskID (until the
 *    process ends).
 *  - QueryTaskW answers the kept results; ExecuteTaskInStringW runs an inline task and answers
 *    its MTTaskResult at once (read answers travel inside it); Free releases what they return.
 *
 * Nothing is canned: every answer comes from the task given and the records stored.
 * Wide strings are wchar_t (UTF-32 on Linux); XML is handled as UTF-8 with libxml2.
 * One lock serialises all calls.
 */
#include <limits.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>
#include <wchar.h>
#include <libxml/parser.h>
#include <libxml/tree.h>

#define PARSE_OPTS (XML_PARSE_NOBLANKS | XML_PARSE_NOERROR | XML_PARSE_NOWARNING | XML_PARSE_NONET)
#define EACH_ELEMENT(c, parent) \
    for (xmlNodePtr c = (parent) ? (parent)->children : NULL; c; c = c->next) \
        if (c->type == XML_ELEMENT_NODE)

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Results of file tasks, by TaskID. */
struct known {
    char *id;
    xmlDocPtr result;
    struct known *next;
};
static struct known *known;

/* ---------- wide strings ---------- */

static char *to_utf8(const wchar_t *w)
{
    size_t n = w ? wcslen(w) : 0;
    unsigned char *s = malloc(4 * n + 1), *p = s;
    for (size_t i = 0; i < n; i++) {
        unsigned long c = (unsigned long) w[i];
        if (c > 0x10FFFF)
            c = 0xFFFD;
        if (c < 0x80) {
            *p++ = c;
        } else if (c < 0x800) {
            *p++ = 0xC0 | c >> 6;
            *p++ = 0x80 | (c & 0x3F);
        } else if (c < 0x10000) {
            *p++ = 0xE0 | c >> 12;
            *p++ = 0x80 | (c >> 6 & 0x3F);
            *p++ = 0x80 | (c & 0x3F);
        } else {
            *p++ = 0xF0 | c >> 18;
            *p++ = 0x80 | (c >> 12 & 0x3F);
            *p++ = 0x80 | (c >> 6 & 0x3F);
            *p++ = 0x80 | (c & 0x3F);
        }
    }
    *p = 0;
    return (char *) s;
}

static wchar_t *from_utf8(const unsigned char *s, size_t len)
{
    wchar_t *w = malloc((len + 1) * sizeof *w), *q = w;
    const unsigned char *end = s + len;
    while (s < end) {
        unsigned long c = *s++;
        int more = c >= 0xF0 ? 3 : c >= 0xE0 ? 2 : c >= 0xC0 ? 1 : 0;
        if (more)
            c &= 0x3F >> more;
        while (more-- > 0 && s < end)
            c = c << 6 | (*s++ & 0x3F);
        *q++ = (wchar_t) c;
    }
    *q = 0;
    return w;
}

/* ---------- files ---------- */

static void now_text(char buf[20])
{
    time_t t = time(NULL);
    struct tm tm;
    localtime_r(&t, &tm);
    strftime(buf, 20, "%Y-%m-%dT%H:%M:%S", &tm);
}

/* out = dir/name, or name alone when it is absolute. Returns 0 when the path is too long. */
static int join(char *out, const char *dir, const char *name)
{
    int n = name[0] == '/' ? snprintf(out, PATH_MAX, "%s", name)
                           : snprintf(out, PATH_MAX, "%s/%s", dir, name);
    return n < PATH_MAX;
}

static void dir_of(const char *path, char *out)
{
    const char *slash = strrchr(path, '/');
    if (!slash)
        snprintf(out, PATH_MAX, ".");
    else if (slash == path)
        snprintf(out, PATH_MAX, "/");
    else
        snprintf(out, PATH_MAX, "%.*s", (int) (slash - path), path);
}

/* A name usable as one path component. */
static int plain_name(const char *s)
{
    return s && *s && !strchr(s, '/') && strcmp(s, ".") && strcmp(s, "..");
}

/* Saves doc to path (UTF-8, indented), creating the missing folders. Returns 1 on success. */
static int save_doc(xmlDocPtr doc, const char *path)
{
    char dir[PATH_MAX];
    snprintf(dir, sizeof dir, "%s", path);
    for (char *p = dir + 1; (p = strchr(p, '/')); p++) {
        *p = 0;
        mkdir(dir, 0777);
        *p = '/';
    }
    return xmlSaveFormatFileEnc(path, doc, "UTF-8", 1) >= 0;
}

/* A parsed document with a root element, or NULL. */
static xmlDocPtr load_xml(const char *path)
{
    xmlDocPtr doc = xmlReadFile(path, NULL, PARSE_OPTS);
    if (doc && !xmlDocGetRootElement(doc)) {
        xmlFreeDoc(doc);
        doc = NULL;
    }
    return doc;
}

static xmlDocPtr parse_wide(const wchar_t *w)
{
    char *s = to_utf8(w);
    xmlDocPtr doc = xmlReadMemory(s, (int) strlen(s), NULL, "UTF-8", PARSE_OPTS);
    free(s);
    if (doc && !xmlDocGetRootElement(doc)) {
        xmlFreeDoc(doc);
        doc = NULL;
    }
    return doc;
}

/* Serialises doc as a wide string and frees it. */
static wchar_t *dump_wide(xmlDocPtr doc)
{
    xmlChar *mem = NULL;
    int len = 0;
    xmlDocDumpFormatMemoryEnc(doc, &mem, &len, "UTF-8", 1);
    wchar_t *w = from_utf8(mem, (size_t) len);
    xmlFree(mem);
    xmlFreeDoc(doc);
    return w;
}

static xmlDocPtr new_doc(const char *root)
{
    xmlDocPtr doc = xmlNewDoc(BAD_CAST "1.0");
    xmlDocSetRootElement(doc, xmlNewDocNode(doc, NULL, BAD_CAST root, NULL));
    return doc;
}

/* ---------- XML helpers ---------- */

static xmlNodePtr child(xmlNodePtr n, const char *name)
{
    EACH_ELEMENT(c, n)
        if (xmlStrEqual(c->name, BAD_CAST name))
            return c;
    return NULL;
}

/* Text of the named child, or NULL; free with xmlFree. */
static char *child_text(xmlNodePtr n, const char *name)
{
    xmlNodePtr c = child(n, name);
    return c ? (char *) xmlNodeGetContent(c) : NULL;
}

static void add_text(xmlNodePtr parent, const char *name, const char *value)
{
    xmlNewTextChild(parent, NULL, BAD_CAST name, BAD_CAST value);
}

static void add_long(xmlNodePtr parent, const char *name, long value)
{
    char buf[32];
    snprintf(buf, sizeof buf, "%ld", value);
    add_text(parent, name, buf);
}

/* A record's key: its ID text, else its Name text, else NULL; free with xmlFree. */
static char *record_key(xmlNodePtr r)
{
    char *k = child_text(r, "ID");
    return k ? k : child_text(r, "Name");
}

/* Whether records under parent hold a record named name with key. */
static int has_key(xmlNodePtr parent, const xmlChar *name, const char *key)
{
    EACH_ELEMENT(r, parent) {
        if (!xmlStrEqual(r->name, name))
            continue;
        char *k = record_key(r);
        int same = k && !strcmp(k, key);
        xmlFree(k);
        if (same)
            return 1;
    }
    return 0;
}

/* Removes records under root: those named name (any name when NULL) whose key equals key (any
 * key when NULL). Returns how many. */
static long remove_records(xmlNodePtr root, const xmlChar *name, const char *key)
{
    long n = 0;
    for (xmlNodePtr c = root->children, next; c; c = next) {
        next = c->next;
        if (c->type != XML_ELEMENT_NODE || (name && !xmlStrEqual(c->name, name)))
            continue;
        if (key) {
            char *k = record_key(c);
            int same = k && !strcmp(k, key);
            xmlFree(k);
            if (!same)
                continue;
        }
        xmlUnlinkNode(c);
        xmlFreeNode(c);
        n++;
    }
    return n;
}

/* Numeric ID of a record into *id; 0 when it has none. */
static int record_id(xmlNodePtr r, long *id)
{
    char *text = child_text(r, "ID"), *end;
    int ok = text && *text && (*id = strtol(text, &end, 10), *end == 0);
    xmlFree(text);
    return ok;
}

/* ---------- store ---------- */

static void store_path(char *out, const char *dev, const char *text)
{
    const char *store = getenv("SCALEKEY_STORE");
    snprintf(out, PATH_MAX, "%s/%s/%s.xml", store && *store ? store : "scalestore", dev, text);
}

/* The stored Data document of a scale and command text (an empty one when nothing is stored). */
static xmlDocPtr load_store(const char *dev, const char *text)
{
    char path[PATH_MAX];
    store_path(path, dev, text);
    xmlDocPtr doc = load_xml(path);
    return doc ? doc : new_doc("Data");
}

static long count_stored(const char *dev, const char *text)
{
    xmlDocPtr doc = load_store(dev, text);
    long n = 0;
    EACH_ELEMENT(r, xmlDocGetRootElement(doc))
        n++;
    xmlFreeDoc(doc);
    return n;
}

/* One Directory per condition record: its Name, then the scale's stored files as ImageFile,
 * then as LabelFile (FileType "Label"). Returns how many directories. */
static long read_directory(const char *dev, xmlNodePtr cond, xmlNodePtr out)
{
    xmlDocPtr files = load_store(dev, "File");
    long n = 0;
    EACH_ELEMENT(r, cond) {
        xmlNodePtr dir = xmlNewChild(out, NULL, BAD_CAST "Directory", NULL);
        char *name = child_text(r, "Name");
        add_text(dir, "Name", name ? name : "");
        xmlFree(name);
        for (int label = 0; label <= 1; label++) {
            EACH_ELEMENT(f, xmlDocGetRootElement(files)) {
                char *fname = child_text(f, "Name"), *type = child_text(f, "FileType");
                if (fname && label == (type && !strcmp(type, "Label")))
                    add_text(dir, label ? "LabelFile" : "ImageFile", fname);
                xmlFree(fname);
                xmlFree(type);
            }
        }
        n++;
    }
    xmlFreeDoc(files);
    return n;
}

/* A DeviceStatus from the scale's store: record counts of Item and ExtraText, the other fields
 * from stored ConfigValue records named "DeviceStatus.<Field>" (left out when absent). */
static void read_device_status(const char *dev, xmlNodePtr out)
{
    static const char *fields[] = {
        "ScaleMac", "CurrentPrintMiles", "ApplicationVersion", "PluRecords", "ETRecords",
        "PluCapacity", "ETCapacity", "PresetKeyImageMissed", "CountryName", "ImageVersion",
        "UCID", "USID", "Calibration"
    };
    xmlDocPtr cfg = load_store(dev, "ConfigValue");
    xmlNodePtr st = xmlNewChild(out, NULL, BAD_CAST "DeviceStatus", NULL);
    for (size_t i = 0; i < sizeof fields / sizeof *fields; i++) {
        if (!strcmp(fields[i], "PluRecords")) {
            add_long(st, fields[i], count_stored(dev, "Item"));
            continue;
        }
        if (!strcmp(fields[i], "ETRecords")) {
            add_long(st, fields[i], count_stored(dev, "ExtraText"));
            continue;
        }
        char wanted[64];
        snprintf(wanted, sizeof wanted, "DeviceStatus.%s", fields[i]);
        EACH_ELEMENT(r, xmlDocGetRootElement(cfg)) {
            char *name = child_text(r, "Name");
            int match = name && !strcmp(name, wanted);
            xmlFree(name);
            if (match) {
                char *value = child_text(r, "Value");
                add_text(st, fields[i], value ? value : "");
                xmlFree(value);
                break;
            }
        }
    }
    xmlFreeDoc(cfg);
}

/* ---------- commands ---------- */

static int is_read(const char *control)
{
    return !strcmp(control, "READ") || !strcmp(control, "READ_ALL");
}

/* Runs one command on a scale's store. data: the element holding the command's records (NULL
 * when there is no data file); answer: the Data element reads fill. Sets *total and returns the
 * ReturnCode. */
static const char *run_command(const char *dev, const char *control, const char *text,
                               xmlNodePtr data, xmlNodePtr answer, long *total)
{
    *total = 0;
    if (!plain_name(text))
        return "DATA_NOT_SUPPORTED_ERROR";
    if (is_read(control) && !strcmp(text, "DeviceStatus")) {
        read_device_status(dev, answer);
        *total = 1;
        return "OK";
    }
    if (!data && strcmp(control, "CLEAR") && strcmp(control, "READ_ALL"))
        return "DATA_FILE_ERROR";
    if (!strcmp(control, "READ") && !strcmp(text, "Directory")) {
        *total = read_directory(dev, data, answer);
        return "OK";
    }

    xmlDocPtr store = load_store(dev, text);
    xmlNodePtr root = xmlDocGetRootElement(store);
    const char *code = "OK";
    int changed = 1;
    if (!strcmp(control, "WRITE") || !strcmp(control, "UPDATE") || !strcmp(control, "CLEAR_WRITE")) {
        if (!strcmp(control, "CLEAR_WRITE"))
            remove_records(root, NULL, NULL);
        else
            EACH_ELEMENT(r, data) {
                /* same key replaces; a keyless record replaces every stored one of its element */
                char *k = record_key(r);
                remove_records(root, r->name, k);
                xmlFree(k);
            }
        EACH_ELEMENT(r, data) {
            xmlAddChild(root, xmlDocCopyNode(r, store, 1));
            (*total)++;
        }
    } else if (!strcmp(control, "DELETE")) {
        EACH_ELEMENT(r, data) {
            char *k = record_key(r);
            remove_records(root, r->name, k);
            xmlFree(k);
            (*total)++;
        }
    } else if (!strcmp(control, "RANGE_DELETE")) {
        long ids[2], n = 0;
        EACH_ELEMENT(r, data)
            if (n < 2 && record_id(r, &ids[n]))
                n++;
        if (n == 0) {
            code = "DATA_FILE_ERROR";
            changed = 0;
        } else {
            long lo = ids[0], hi = n > 1 ? ids[1] : ids[0], id;
            if (lo > hi) {
                long t = lo;
                lo = hi;
                hi = t;
            }
            for (xmlNodePtr c = root->children, next; c; c = next) {
                next = c->next;
                if (c->type == XML_ELEMENT_NODE && record_id(c, &id) && id >= lo && id <= hi) {
                    xmlUnlinkNode(c);
                    xmlFreeNode(c);
                    (*total)++;
                }
            }
        }
    } else if (!strcmp(control, "CLEAR")) {
        *total = remove_records(root, NULL, NULL);
    } else if (is_read(control)) {
        changed = 0;
        EACH_ELEMENT(r, root) {
            char *k = record_key(r);
            int wanted = !strcmp(control, "READ_ALL") || (k && has_key(data, r->name, k));
            xmlFree(k);
            if (wanted) {
                xmlAddChild(answer, xmlDocCopyNode(r, answer->doc, 1));
                (*total)++;
            }
        }
    } else {
        code = "DATA_NOT_SUPPORTED_ERROR";
        changed = 0;
    }
    if (changed) {
        char path[PATH_MAX];
        store_path(path, dev, text);
        if (!save_doc(store, path)) {
            code = "SAVE_FILE_ERROR";
            *total = 0;
        }
    }
    xmlFreeDoc(store);
    return code;
}

/* Runs a scale's commands and adds its ScaleResult to results. in_dir: where command data files
 * are (NULL: inline data only); out_dir: where read answers go (NULL: inline in the result).
 * Returns the scale's ReturnCode. */
static const char *run_scale(xmlNodePtr scale, xmlNodePtr commands, const char *in_dir,
                             const char *out_dir, xmlNodePtr results)
{
    char start[20], end[20];
    now_text(start);
    char *dev = child_text(scale, "DeviceID"), *type = child_text(scale, "ScaleType");
    const char *code = !plain_name(dev) ? "SCALE_DATA_ERROR" : commands ? "OK" : "DATA_FILE_ERROR";
    xmlNodePtr cmd_results = xmlNewDocNode(results->doc, NULL, BAD_CAST "CommandResults", NULL);
    if (!plain_name(dev))
        commands = NULL;

    EACH_ELEMENT(cmd, commands) {
        if (!xmlStrEqual(cmd->name, BAD_CAST "Command"))
            continue;
        char *control = child_text(cmd, "Control"), *text = child_text(cmd, "CommandText");
        char *data_file = child_text(cmd, "DataFile");
        char path[PATH_MAX], out_name[PATH_MAX];
        xmlNodePtr data = child(cmd, "Data");
        xmlDocPtr data_doc = NULL;
        if (!data && data_file && *data_file && in_dir) {
            if (join(path, in_dir, data_file) && (data_doc = load_xml(path)))
                data = xmlDocGetRootElement(data_doc);
        }
        if (!control)
            control = (char *) xmlStrdup(BAD_CAST "");
        if (!text)
            text = (char *) xmlStrdup(BAD_CAST "");

        xmlDocPtr answer = is_read(control) ? new_doc("Data") : NULL;
        long total;
        const char *rc = run_command(dev, control, text, data,
                                     answer ? xmlDocGetRootElement(answer) : NULL, &total);
        if (strcmp(rc, "OK") && !strcmp(code, "OK"))
            code = rc;

        const char *shown = data_file;
        if (answer && out_dir) {
            if (data_file && *data_file)
                snprintf(out_name, sizeof out_name, "%s", data_file);
            else
                snprintf(out_name, sizeof out_name, "%s_%s.xml", dev, text);
            if ((!join(path, out_dir, out_name) || !save_doc(answer, path)) && !strcmp(code, "OK"))
                code = "SAVE_FILE_ERROR";
            shown = out_name;
        }

        xmlNodePtr cr = xmlNewChild(cmd_results, NULL, BAD_CAST "CommandResult", NULL);
        add_text(cr, "Control", control);
        add_text(cr, "CommandText", text);
        if (shown && *shown)
            add_text(cr, "DataFile", shown);
        add_long(cr, "Total", total);
        add_long(cr, "Succeeded", total);
        add_long(cr, "Failed", 0);
        if (answer && !out_dir)
            xmlAddChild(cr, xmlDocCopyNode(xmlDocGetRootElement(answer), results->doc, 1));

        xmlFreeDoc(answer);
        xmlFreeDoc(data_doc);
        xmlFree(control);
        xmlFree(text);
        xmlFree(data_file);
    }

    now_text(end);
    xmlNodePtr sr = xmlNewChild(results, NULL, BAD_CAST "ScaleResult", NULL);
    add_text(sr, "DeviceID", dev ? dev : "");
    if (type)
        add_text(sr, "ScaleType", type);
    add_text(sr, "TaskStatus", "COMPLETE");
    add_text(sr, "ReturnCode", code);
    add_text(sr, "StartTime", start);
    add_text(sr, "EndTime", end);
    add_long(sr, "ProcessPercent", 100);
    xmlAddChild(sr, cmd_results);
    xmlFree(dev);
    xmlFree(type);
    return code;
}

/* Runs every Scale under scales (NULL: the scale list could not be read) and answers an
 * MTTaskResult document. A scale's commands are inline, else in its DataFile under in_dir. */
static xmlDocPtr run_task(const char *task_id, xmlNodePtr scales, const char *in_dir,
                          const char *out_dir)
{
    char start[20], end[20];
    now_text(start);
    xmlDocPtr doc = new_doc("MTTaskResult");
    xmlNodePtr root = xmlDocGetRootElement(doc);
    xmlNodePtr results = xmlNewDocNode(doc, NULL, BAD_CAST "ScaleResults", NULL);
    const char *code = scales ? "OK" : "DATA_FILE_ERROR";

    EACH_ELEMENT(scale, scales) {
        if (!xmlStrEqual(scale->name, BAD_CAST "Scale"))
            continue;
        xmlNodePtr commands = child(scale, "Commands");
        xmlDocPtr commands_doc = NULL;
        char *file = child_text(scale, "DataFile");
        if ((!commands || !child(commands, "Command")) && file && *file && in_dir) {
            char path[PATH_MAX];
            if (join(path, in_dir, file) && (commands_doc = load_xml(path)))
                commands = xmlDocGetRootElement(commands_doc);
        }
        xmlFree(file);
        const char *rc = run_scale(scale, commands, in_dir, out_dir, results);
        if (strcmp(rc, "OK") && !strcmp(code, "OK"))
            code = rc;
        xmlFreeDoc(commands_doc);
    }

    now_text(end);
    add_text(root, "TaskID", task_id);
    add_text(root, "TaskStatus", "COMPLETE");
    add_text(root, "ReturnCode", code);
    add_text(root, "StartTime", start);
    add_text(root, "EndTime", end);
    add_long(root, "ProcessPercent", 100);
    xmlAddChild(root, results);
    return doc;
}

/* Keeps result (taking it over) as the result of task id, replacing an earlier one. */
static void remember(const char *id, xmlDocPtr result)
{
    for (struct known *k = known; k; k = k->next) {
        if (!strcmp(k->id, id)) {
            xmlFreeDoc(k->result);
            k->result = result;
            return;
        }
    }
    struct known *k = malloc(sizeof *k);
    k->id = strdup(id);
    k->result = result;
    k->next = known;
    known = k;
}

/* ---------- exported ---------- */

unsigned char ExecuteTaskInFileW(const wchar_t *taskId, const wchar_t *inputTaskFile,
                                 const wchar_t *outputTaskResultFile, unsigned char flag)
{
    (void) flag;
    char *id = to_utf8(taskId), *in = to_utf8(inputTaskFile), *out = to_utf8(outputTaskResultFile);
    unsigned char ok = 0;
    pthread_mutex_lock(&lock);
    xmlDocPtr task = load_xml(in);
    if (task) {
        char in_dir[PATH_MAX], out_dir[PATH_MAX], path[PATH_MAX];
        dir_of(in, in_dir);
        dir_of(out, out_dir);
        xmlNodePtr t = xmlDocGetRootElement(task);
        char *tid = child_text(t, "TaskID"), *list = child_text(t, "ScaleListFile");
        xmlNodePtr scales = child(t, "Scales");
        xmlDocPtr list_doc = NULL;
        if (!scales && list && *list) {
            if (join(path, in_dir, list) && (list_doc = load_xml(path)))
                scales = xmlDocGetRootElement(list_doc);
        }
        const char *use_id = tid && *tid ? tid : id;
        xmlDocPtr result = run_task(use_id, scales, in_dir, out_dir);
        save_doc(result, out);
        remember(use_id, result);
        xmlFreeDoc(list_doc);
        xmlFree(tid);
        xmlFree(list);
        xmlFreeDoc(task);
        ok = 1;
    }
    pthread_mutex_unlock(&lock);
    free(id);
    free(in);
    free(out);
    return ok;
}

wchar_t *QueryTaskW(const wchar_t *queryXml)
{
    pthread_mutex_lock(&lock);
    xmlDocPtr query = parse_wide(queryXml);
    xmlDocPtr answer = new_doc("MTTaskResults");
    xmlNodePtr root = xmlDocGetRootElement(answer);
    EACH_ELEMENT(t, query ? child(xmlDocGetRootElement(query), "TaskIDs") : NULL) {
        char *id = (char *) xmlNodeGetContent(t);
        struct known *k = known;
        while (k && strcmp(k->id, id))
            k = k->next;
        if (k) {
            xmlAddChild(root, xmlDocCopyNode(xmlDocGetRootElement(k->result), answer, 1));
        } else {
            xmlNodePtr r = xmlNewChild(root, NULL, BAD_CAST "MTTaskResult", NULL);
            add_text(r, "TaskID", id);
            add_text(r, "TaskStatus", "ERROR");
            add_text(r, "ReturnCode", "TASK_NOT_EXISTED_ERROR");
            add_long(r, "ProcessPercent", 0);
        }
        xmlFree(id);
    }
    xmlFreeDoc(query);
    wchar_t *w = dump_wide(answer);
    pthread_mutex_unlock(&lock);
    return w;
}

wchar_t *ExecuteTaskInStringW(const wchar_t *taskId, const wchar_t *taskXml, unsigned char flag)
{
    (void) flag;
    char *id = to_utf8(taskId);
    pthread_mutex_lock(&lock);
    xmlDocPtr task = parse_wide(taskXml);
    xmlNodePtr t = task ? xmlDocGetRootElement(task) : NULL;
    char *tid = child_text(t, "TaskID");
    xmlDocPtr result = run_task(tid && *tid ? tid : id, child(t, "Scales"), NULL, NULL);
    xmlFree(tid);
    xmlFreeDoc(task);
    wchar_t *w = dump_wide(result);
    pthread_mutex_unlock(&lock);
    free(id);
    return w;
}

void Free(void *p)
{
    free(p);
}
