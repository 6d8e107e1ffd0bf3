/*
 * Stand-in for the document engine, the native library "phoenix" of the desktop program (002): one
 * JNI function for each `native` method of 002 (com.ti.et.phoenix.jni, twodeditor, widget,
 * document.model, configPanel, gui.PhxPanel, publisher.view, ext, eps.assessment), generated from
 * the Java declarations. Each does the plainest thing that lets the Java side go on: a new handle,
 * an empty string, an empty object, 0 or nothing. It computes no mathematics and renders nothing.
 * Of a document (execution context) it keeps the integer properties, a plain list of problems
 * (name, whether the user gave it, page count) and of pages in document order (how many
 * applications and question widgets each holds, whether it is the placeholder page that the
 * page-layout view gives a problem without a handheld object), the current page, and an undo and a
 * redo stack. The commands that insert or delete a problem or page, add an application, go to a
 * page, cut and paste a page or problem, undo and redo, and the calls that rename or move a problem
 * or page, change this list and tell the program through the callbacks of
 * com.ti.et.phoenix.jni.HostApplication (problemAdded, cardMoved, ...), as the engine does;
 * page-layout edits handed over by PublishViewWrapper go on the undo stack and are undone by
 * calling their Undo/Redo. It keeps the copyright AddDocCopyright gives a document (type, author,
 * year, owner, comments) for GetDocCopyright. Saving writes the properties, the copyright,
 * problems and pages to the document file,
 * opening reads them back and answers "invalid format" for a file it did not write. It keeps the
 * system settings and each document's settings (a document without its own has the system
 * settings). Copying a page or a problem (with its pages) puts it on the engine's one clipboard;
 * pasting inserts it after the current page or problem. Every command is always available but undo
 * and redo (when there is something to undo or redo), paste (when the clipboard holds a page, or a
 * problem) and cut (of a page or problem that is not the document's last). A question widget's id
 * (getC1WidgetGuidBytes) is the one the document it was opened from names for it, else made of the
 * context, page index and occurrence; saving a document or a quick-poll page writes the id of every
 * question widget of each page, with its kind (the question picker's command 2900 argument
 * 0x70000-0x70010; none for the question application 2200/2207). For a document it wrote the
 * question extractor gives a question of that kind for each id named (multiple choice with the
 * choices the kind always has, text match, equation, point, list, else open) with no correct
 * answer, as the program hands the engine none (the engine's question widget takes it); any other
 * file it gives as its bytes. The licence check stays on (isLicenseCheckEnabledN answers 1). The stand-in is the teacher edition
 * of the engine (isTeacherEditionN answers 1, isClassroomEditionN 0, no CAS), or the classroom edition (isClassroomEditionN 1, isTeacherEditionN 0) when the
 * environment variable PHOENIX_EDITION is "classroom", or the student edition (both 0) when it is
 * "student"; a device card is 320 x 240. The characters typed on a page are kept, and
 * submitPollAnswerN hands them to the program (ApplWrapper.transmitResponse) as the final answer to
 * the current page's first question. */
#include <jni.h>
#include <stdarg.h>
#include <stddef.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jlong next_handle = 0;
static jint next_int_handle = 0;
static jint current_exec_context = 0;

static jlong new_handle(void) { return ++next_handle; }
static jint new_int_handle(void) { return ++next_int_handle; }
static jstring empty_string(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }
/* 1 when PHOENIX_EDITION names the edition, else 0 (the teacher edition when it names none) */
static int edition_is(const char *name)
{
	const char *edition = getenv("PHOENIX_EDITION");
	return edition != NULL && strcmp(edition, name) == 0;
}
static jobject new_object(JNIEnv *env, const char *cls, const char *sig, ...);

/* The integer properties of each execution context (com.ti.et.phoenix.jni.DocProperty ids 0-7;
 * 0 is the "document has changed" flag). */
#define MAX_CONTEXTS 4096
#define PROPERTY_COUNT 8
#define PROP_DOC_HAS_CHANGED 0
#define PROP_CARD_COUNT 1
#define PROP_CURRENT_PROBLEM 2
#define PROP_CURRENT_CARD_IN_PROBLEM 3
#define PROP_CURRENT_CARD 4
#define PROP_PROBLEM_COUNT 5
#define PROP_CARDS_IN_PROBLEM 6
/* command numbers (com.ti.et.phoenix.jni.CommandClass) */
#define CMD_NEW_CARD 2000
#define CMD_PREV_CARD 2001
#define CMD_NEXT_CARD 2002
#define CMD_DELETE_CARD 2003
#define CMD_NEW_PROBLEM 2005
#define CMD_GOTO_CARD 2008
#define CMD_UNDO 2010
#define CMD_REDO 2011
#define CMD_CUT_CARD 2020
#define CMD_COPY_CARD 2021
#define CMD_PASTE_CARD 2022
#define CMD_DELETE_PROBLEM 2023
#define CMD_COPY_PROBLEM 2024
#define CMD_CUT_PROBLEM 2025
#define CMD_PASTE_PROBLEM 2026
#define CMD_GOTO_PVCARD 2036
#define CMD_ADD_WIDGET 2200
#define CMD_ADD_CONSOLE 2800
#define CMD_AUTOLAUNCH_APPLICATION 2900
/* EventClass id of an entry of the catalog inserted into the page */
#define EV_CATALOG_INSERT 800
/* EventClass ids of undo and redo (sent in the handheld view instead of the commands) */
#define EV_UNDO 703
#define EV_REDO 704
static const char DOC_MAGIC[] = "phoenix stand-in document";
static jint properties[MAX_CONTEXTS][PROPERTY_COUNT];

static jint *context_properties(jint ctx)
{
	if (ctx < 0 || ctx >= MAX_CONTEXTS) return NULL;
	return properties[ctx];
}

/* The settings the engine keeps: the system settings and those of each document. */
static const char *SETTING_FIELDS[] = {
	"displayDigits", "angle", "exponentialFormat", "complexFormat", "exactOrApproximate", "unitSystem",
	"vectorFormat", "colorSwitch", "base", "ggDisplayDigits", "ggGraphingAngle", "ggGeometryAngle",
	"ggAxisEndValues", "ggHidePlotLabels", "ggToolTipFuncManip", "ggAutofindPOI"
};
#define SETTING_COUNT ((int) (sizeof SETTING_FIELDS / sizeof SETTING_FIELDS[0]))
#define SETTINGS_CLASS "com/ti/et/phoenix/settings/Settings"
typedef struct {
	int kept;
	jint values[SETTING_COUNT];
	jobject locale; /* global reference to the locale String, or NULL */
} settings_record;
static settings_record system_settings;
static settings_record document_settings[MAX_CONTEXTS];

/* Copies a Settings object into a record. */
static void keep_settings(JNIEnv *env, settings_record *r, jobject settings)
{
	jclass c;
	jfieldID f;
	int i;
	if (settings == NULL) return;
	c = (*env)->FindClass(env, SETTINGS_CLASS);
	if (c == NULL) return;
	for (i = 0; i < SETTING_COUNT; i++) {
		f = (*env)->GetFieldID(env, c, SETTING_FIELDS[i], "I");
		if (f == NULL) {
			(*env)->ExceptionClear(env);
			continue;
		}
		r->values[i] = (*env)->GetIntField(env, settings, f);
	}
	if (r->locale != NULL) (*env)->DeleteGlobalRef(env, r->locale);
	r->locale = NULL;
	f = (*env)->GetFieldID(env, c, "stringlocale", "Ljava/lang/String;");
	if (f == NULL) {
		(*env)->ExceptionClear(env);
	} else {
		jobject locale = (*env)->GetObjectField(env, settings, f);
		if (locale != NULL) r->locale = (*env)->NewGlobalRef(env, locale);
	}
	r->kept = 1;
}

/* A new Settings object holding a record's values (all 0 when nothing was kept). */
static jobject make_settings(JNIEnv *env, const settings_record *r)
{
	jobject settings = new_object(env, SETTINGS_CLASS, "()V");
	jclass c;
	jfieldID f;
	int i;
	if (settings == NULL || !r->kept) return settings;
	c = (*env)->GetObjectClass(env, settings);
	for (i = 0; i < SETTING_COUNT; i++) {
		f = (*env)->GetFieldID(env, c, SETTING_FIELDS[i], "I");
		if (f == NULL) {
			(*env)->ExceptionClear(env);
			continue;
		}
		(*env)->SetIntField(env, settings, f, r->values[i]);
	}
	f = (*env)->GetFieldID(env, c, "stringlocale", "Ljava/lang/String;");
	if (f == NULL) {
		(*env)->ExceptionClear(env);
	} else if (r->locale != NULL) {
		(*env)->SetObjectField(env, settings, f, r->locale);
	}
	return settings;
}

/* The problems and pages (cards) of each document, in document order. A page keeps only how many
 * applications and question widgets it holds, whether it is the placeholder page that the
 * page-layout view gives a problem without a handheld object ("dummy"), the ids (32 hex
 * characters) of its first question widgets named by the document it was read from, and their
 * kinds (0 for the question application, else 1 + the kind's offset from command 0x70000). */
#define MAX_PROBLEMS 64
#define MAX_CARDS 256
#define NAME_SIZE 128
#define KEPT_IDS 4
#define COPYRIGHT_FIELDS 4
#define COPYRIGHT_SIZE 1024
typedef struct { unsigned char apps, questions, dummy, kind[KEPT_IDS]; char id[KEPT_IDS][33]; } card_rec;
typedef struct { char name[NAME_SIZE]; int named; int cards; } problem_rec;

/* The id of question widget k (from 1) of a page as 32 hex characters into hex: the one the page
 * keeps, else made of context ctx, the page's index and k (big-endian) and "phx!". */
static void question_id(const card_rec *card, jint ctx, int index, int k, char *hex)
{
	if (k <= KEPT_IDS && card->id[k - 1][0] != '\0') strcpy(hex, card->id[k - 1]);
	else sprintf(hex, "%08x%08x%08x70687821", (unsigned) ctx, (unsigned) index, (unsigned) k);
}

/* An undoable action: an engine action (positions in a-d, a problem or page kept for the way
 * back), a page-layout edit (a Java PublishViewUndoableEdit, global reference), or such an edit
 * carrying the engine action it was made with ("double"). */
enum { A_EDIT, A_DOUBLE, A_ADD_PROBLEM, A_REMOVE_PROBLEM, A_ADD_CARD, A_REMOVE_CARD, A_MOVE_PROBLEM,
	A_MOVE_CARD, A_RENAME, A_WIDGET };
typedef struct action {
	int kind, a, b, c, d;
	problem_rec problem;
	card_rec *cards; /* the pages of a removed problem */
	card_rec card;
	jobject edit;
	struct action *paired, *next;
} action;

typedef struct {
	int problems, cards, current; /* current: the current page's index in the document, from 1 */
	int layout;                   /* opened in the page-layout view */
	int replaying;                /* an undo or redo is running: nothing is recorded */
	int copyrighted;              /* AddDocCopyright gave the document its copyright */
	jint copyright_type;
	char copyright[COPYRIGHT_FIELDS][COPYRIGHT_SIZE]; /* author, year, owner, comments */
	problem_rec problem[MAX_PROBLEMS];
	card_rec card[MAX_CARDS];
	action *undo, *redo;
} doc_rec;
static doc_rec *docs[MAX_CONTEXTS];

static void free_actions(JNIEnv *env, action *a)
{
	while (a != NULL) {
		action *next = a->next;
		if (a->edit != NULL) (*env)->DeleteGlobalRef(env, a->edit);
		if (a->paired != NULL) free_actions(env, a->paired);
		free(a->cards);
		free(a);
		a = next;
	}
}

/* A document of one problem holding one page (a placeholder page in the page-layout view). */
static void reset_doc(JNIEnv *env, doc_rec *d, int layout)
{
	free_actions(env, d->undo);
	free_actions(env, d->redo);
	memset(d, 0, sizeof *d);
	d->problems = d->cards = d->current = d->problem[0].cards = 1;
	d->layout = layout;
	d->card[0].dummy = (unsigned char) layout;
}

static doc_rec *doc_of(JNIEnv *env, jint ctx)
{
	if (ctx < 0 || ctx >= MAX_CONTEXTS) return NULL;
	if (docs[ctx] == NULL && (docs[ctx] = calloc(1, sizeof(doc_rec))) != NULL) reset_doc(env, docs[ctx], 0);
	return docs[ctx];
}

/* Index in the document (from 1) of page c of problem p. */
static int card_index(const doc_rec *d, int p, int c)
{
	int i, index = c;
	for (i = 1; i < p; i++) index += d->problem[i - 1].cards;
	return index;
}

/* The problem of the page at index (from 1), and the page's number in it. */
static int problem_of(const doc_rec *d, int index, int *c)
{
	int p;
	for (p = 1; p < d->problems && index > d->problem[p - 1].cards; p++) index -= d->problem[p - 1].cards;
	if (c != NULL) *c = index;
	return p;
}

/* Calls a static void method of a Java class (the host's callbacks); an exception it throws is
 * printed and cleared. */
static void call_java(JNIEnv *env, const char *cls, const char *name, const char *sig, ...)
{
	jclass c = (*env)->FindClass(env, cls);
	jmethodID m;
	va_list args;
	if (c == NULL || (m = (*env)->GetStaticMethodID(env, c, name, sig)) == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	va_start(args, sig);
	(*env)->CallStaticVoidMethodV(env, c, m, args);
	va_end(args);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}
#define HOST "com/ti/et/phoenix/jni/HostApplication"

/* Calls a void method without arguments of a page-layout edit. */
static void call_edit(JNIEnv *env, jobject edit, const char *name)
{
	jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, edit), name, "()V");
	if (m == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	(*env)->CallVoidMethod(env, edit, m);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static void record(JNIEnv *env, doc_rec *d, action *a)
{
	if (a == NULL) return;
	if (d->replaying) {
		free_actions(env, a);
		return;
	}
	free_actions(env, d->redo);
	d->redo = NULL;
	a->next = d->undo;
	d->undo = a;
}

static action *new_action(int kind, int a, int b, int c, int e)
{
	action *r = calloc(1, sizeof(action));
	if (r == NULL) return NULL;
	r->kind = kind;
	r->a = a;
	r->b = b;
	r->c = c;
	r->d = e;
	return r;
}

/* Inserts problem p holding the given pages; its first page becomes the current page. */
static int insert_problem(JNIEnv *env, jint ctx, doc_rec *d, int p, const problem_rec *pr, const card_rec *cards)
{
	int at;
	if (p < 1 || p > d->problems + 1 || d->problems >= MAX_PROBLEMS || d->cards + pr->cards > MAX_CARDS) return 0;
	at = card_index(d, p, 1) - 1;
	memmove(&d->problem[p], &d->problem[p - 1], (d->problems - p + 1) * sizeof(problem_rec));
	d->problem[p - 1] = *pr;
	d->problems++;
	memmove(&d->card[at + pr->cards], &d->card[at], (d->cards - at) * sizeof(card_rec));
	memcpy(&d->card[at], cards, pr->cards * sizeof(card_rec));
	d->cards += pr->cards;
	d->current = at + 1;
	call_java(env, HOST, "problemAdded", "(II)V", ctx, p);
	return 1;
}

/* Removes problem p (not the last one left), keeping it and its pages in pr and *cards. */
static int remove_problem(JNIEnv *env, jint ctx, doc_rec *d, int p, problem_rec *pr, card_rec **cards)
{
	int at;
	if (p < 1 || p > d->problems || d->problems == 1) return 0;
	at = card_index(d, p, 1) - 1;
	*pr = d->problem[p - 1];
	free(*cards);
	*cards = malloc(pr->cards * sizeof(card_rec));
	if (*cards == NULL) return 0;
	memcpy(*cards, &d->card[at], pr->cards * sizeof(card_rec));
	memmove(&d->card[at], &d->card[at + pr->cards], (d->cards - at - pr->cards) * sizeof(card_rec));
	d->cards -= pr->cards;
	memmove(&d->problem[p - 1], &d->problem[p], (d->problems - p) * sizeof(problem_rec));
	d->problems--;
	d->current = card_index(d, p > d->problems ? d->problems : p, 1);
	call_java(env, HOST, "problemDeleted", "(II)V", ctx, p);
	return 1;
}

/* Inserts a page as page c of problem p; it becomes the current page. */
static int insert_card(JNIEnv *env, jint ctx, doc_rec *d, int p, int c, card_rec card)
{
	int at;
	if (p < 1 || p > d->problems || c < 1 || c > d->problem[p - 1].cards + 1 || d->cards >= MAX_CARDS) return 0;
	at = card_index(d, p, c) - 1;
	memmove(&d->card[at + 1], &d->card[at], (d->cards - at) * sizeof(card_rec));
	d->card[at] = card;
	d->cards++;
	d->problem[p - 1].cards++;
	d->current = at + 1;
	call_java(env, HOST, "cardAdded", "(III)V", ctx, p, c);
	return 1;
}

/* Removes page c of problem p (not the only page of its problem), keeping it in *card. */
static int remove_card(JNIEnv *env, jint ctx, doc_rec *d, int p, int c, card_rec *card)
{
	int at;
	if (p < 1 || p > d->problems || c < 1 || c > d->problem[p - 1].cards || d->problem[p - 1].cards == 1) return 0;
	at = card_index(d, p, c) - 1;
	*card = d->card[at];
	memmove(&d->card[at], &d->card[at + 1], (d->cards - at - 1) * sizeof(card_rec));
	d->cards--;
	d->problem[p - 1].cards--;
	d->current = card_index(d, p, c > d->problem[p - 1].cards ? c - 1 : c);
	call_java(env, HOST, "cardDeleted", "(III)V", ctx, p, c);
	return 1;
}

/* Moves problem from to position to (both from 1); the current page stays the same page. */
static int move_problem(JNIEnv *env, jint ctx, doc_rec *d, int from, int to)
{
	problem_rec pr;
	card_rec cards[MAX_CARDS];
	int at, c, current = problem_of(d, d->current, &c);
	if (from < 1 || from > d->problems || to < 1 || to > d->problems || from == to) return 0;
	pr = d->problem[from - 1];
	at = card_index(d, from, 1) - 1;
	memcpy(cards, &d->card[at], pr.cards * sizeof(card_rec));
	memmove(&d->card[at], &d->card[at + pr.cards], (d->cards - at - pr.cards) * sizeof(card_rec));
	memmove(&d->problem[from - 1], &d->problem[from], (d->problems - from) * sizeof(problem_rec));
	d->problems--;
	d->cards -= pr.cards;
	at = card_index(d, to, 1) - 1;
	memmove(&d->problem[to], &d->problem[to - 1], (d->problems - to + 1) * sizeof(problem_rec));
	d->problem[to - 1] = pr;
	d->problems++;
	memmove(&d->card[at + pr.cards], &d->card[at], (d->cards - at) * sizeof(card_rec));
	memcpy(&d->card[at], cards, pr.cards * sizeof(card_rec));
	d->cards += pr.cards;
	if (current == from) current = to;
	else if (from < current && current <= to) current--;
	else if (to <= current && current < from) current++;
	d->current = card_index(d, current, c);
	call_java(env, HOST, "problemMoved", "(III)V", ctx, from, to);
	return 1;
}

/* Moves page fc of problem fp to page tc of problem tp; the moved page becomes the current page.
 * A problem keeps at least one page. */
static int move_card(JNIEnv *env, jint ctx, doc_rec *d, int fp, int fc, int tp, int tc)
{
	card_rec card;
	int at;
	if (fp < 1 || fp > d->problems || tp < 1 || tp > d->problems || fc < 1 || fc > d->problem[fp - 1].cards) return 0;
	if (tc < 1 || tc > d->problem[tp - 1].cards + (fp != tp) || (fp != tp && d->problem[fp - 1].cards == 1)) return 0;
	if (fp == tp && fc == tc) return 0;
	at = card_index(d, fp, fc) - 1;
	card = d->card[at];
	memmove(&d->card[at], &d->card[at + 1], (d->cards - at - 1) * sizeof(card_rec));
	d->problem[fp - 1].cards--;
	at = card_index(d, tp, tc) - 1;
	memmove(&d->card[at + 1], &d->card[at], (d->cards - 1 - at) * sizeof(card_rec));
	d->card[at] = card;
	d->problem[tp - 1].cards++;
	d->current = at + 1;
	call_java(env, HOST, "cardMoved", "(IIIII)V", ctx, fp, fc, tp, tc);
	return 1;
}

/* Exchanges the name of problem p with the one kept in pr. */
static void swap_name(JNIEnv *env, jint ctx, doc_rec *d, int p, problem_rec *pr)
{
	problem_rec kept = d->problem[p - 1];
	strcpy(d->problem[p - 1].name, pr->name);
	d->problem[p - 1].named = pr->named;
	*pr = kept;
	call_java(env, HOST, "problemRenamed", "(II)V", ctx, p);
}

/* Exchanges the page at index a with the one kept in *card (its applications changed). */
static void swap_card(JNIEnv *env, jint ctx, doc_rec *d, int a, card_rec *card)
{
	card_rec kept = d->card[a - 1];
	int c, p = problem_of(d, a, &c);
	d->card[a - 1] = *card;
	*card = kept;
	d->current = a;
	call_java(env, HOST, "addWidget", "(III)V", ctx, p, c);
}

/* Undoes (undo 1) or does again (undo 0) an engine action. */
static void replay(JNIEnv *env, jint ctx, doc_rec *d, action *a, int undo)
{
	int add;
	switch (a->kind) {
	case A_ADD_PROBLEM:
	case A_REMOVE_PROBLEM:
		add = (a->kind == A_ADD_PROBLEM) != undo;
		if (add) insert_problem(env, ctx, d, a->a, &a->problem, a->cards);
		else remove_problem(env, ctx, d, a->a, &a->problem, &a->cards);
		break;
	case A_ADD_CARD:
	case A_REMOVE_CARD:
		add = (a->kind == A_ADD_CARD) != undo;
		if (add) insert_card(env, ctx, d, a->a, a->b, a->card);
		else remove_card(env, ctx, d, a->a, a->b, &a->card);
		break;
	case A_MOVE_PROBLEM:
		if (undo) move_problem(env, ctx, d, a->b, a->a);
		else move_problem(env, ctx, d, a->a, a->b);
		break;
	case A_MOVE_CARD:
		if (undo) move_card(env, ctx, d, a->c, a->d, a->a, a->b);
		else move_card(env, ctx, d, a->a, a->b, a->c, a->d);
		break;
	case A_RENAME:
		swap_name(env, ctx, d, a->a, &a->problem);
		break;
	case A_WIDGET:
		swap_card(env, ctx, d, a->a, &a->card);
		break;
	}
}

/* Undo (undo 1) or redo (undo 0) of the last action; 0 when there is none. */
static int undo_redo(JNIEnv *env, jint ctx, doc_rec *d, int undo)
{
	action **from = undo ? &d->undo : &d->redo, **to = undo ? &d->redo : &d->undo;
	action *a = *from;
	if (a == NULL) return 0;
	*from = a->next;
	d->replaying = 1;
	if (a->edit != NULL) call_edit(env, a->edit, undo ? "Undo" : "Redo");
	else replay(env, ctx, d, a, undo);
	d->replaying = 0;
	a->next = *to;
	*to = a;
	return 1;
}

/* Writes a document's properties, problems and pages to path, with a line "question ID KIND" for
 * each question widget of a page: the id the page keeps, else occurrence k of the page at index
 * first + i of context ctx (as getC1WidgetGuidBytes gives it); 0, or -1 when the file cannot be
 * written. */
static jint write_doc(JNIEnv *env, const jint *props, const doc_rec *d, jstring path, jint ctx, int first)
{
	const char *name;
	FILE *f;
	char id[33];
	int i, k;
	if (path == NULL || d == NULL) return -1;
	name = (*env)->GetStringUTFChars(env, path, NULL);
	if (name == NULL) return -1;
	f = fopen(name, "w");
	(*env)->ReleaseStringUTFChars(env, path, name);
	if (f == NULL) return -1;
	fprintf(f, "%s\n", DOC_MAGIC);
	for (i = 1; i < PROPERTY_COUNT; i++) {
		fprintf(f, "%d %d\n", i, props == NULL ? 0 : (int) props[i]);
	}
	if (d->copyrighted) {
		/* the lengths first, then the texts as they are (they may hold line breaks) */
		fprintf(f, "copyright %d", (int) d->copyright_type);
		for (i = 0; i < COPYRIGHT_FIELDS; i++) fprintf(f, " %d", (int) strlen(d->copyright[i]));
		fputc('\n', f);
		for (i = 0; i < COPYRIGHT_FIELDS; i++) fputs(d->copyright[i], f);
		fputc('\n', f);
	}
	for (i = 0; i < d->problems; i++) {
		fprintf(f, "problem %d %d %s\n", d->problem[i].cards, d->problem[i].named, d->problem[i].name);
	}
	for (i = 0; i < d->cards; i++) {
		fprintf(f, "card %d %d %d\n", d->card[i].apps, d->card[i].questions, d->card[i].dummy);
		for (k = 1; k <= d->card[i].questions; k++) {
			question_id(&d->card[i], ctx, first + i, k, id);
			fprintf(f, "question %s %d\n", id, k <= KEPT_IDS ? d->card[i].kind[k - 1] : 0);
		}
	}
	return fclose(f) != 0 ? -1 : 0;
}

static jint write_document(JNIEnv *env, jint ctx, jstring path)
{
	jint *props = context_properties(ctx);
	jint r = write_doc(env, props, doc_of(env, ctx), path, ctx, 1);
	if (r == 0 && props != NULL) props[PROP_DOC_HAS_CHANGED] = 0;
	return r;
}

/* Reads a file written by write_doc into the context; 0, or 1 (invalid format). */
static jint read_document(JNIEnv *env, jint ctx, jstring path)
{
	jint *props = context_properties(ctx);
	doc_rec *d = doc_of(env, ctx);
	jint read[PROPERTY_COUNT];
	char line[NAME_SIZE + 64], guid[33];
	const char *name;
	FILE *f;
	int id, value, named, apps, questions, dummy, problems = 0, cards = 0, kept = 0, n, kind, i;
	int length[COPYRIGHT_FIELDS];
	if (path == NULL || d == NULL) return 1;
	name = (*env)->GetStringUTFChars(env, path, NULL);
	if (name == NULL) return 1;
	f = fopen(name, "r");
	(*env)->ReleaseStringUTFChars(env, path, name);
	if (f == NULL) return 1;
	if (fgets(line, sizeof line, f) == NULL || strncmp(line, DOC_MAGIC, strlen(DOC_MAGIC)) != 0) {
		fclose(f);
		return 1;
	}
	memset(read, 0, sizeof read);
	reset_doc(env, d, d->layout);
	while (fgets(line, sizeof line, f) != NULL) {
		line[strcspn(line, "\n")] = '\0';
		if (sscanf(line, "problem %d %d %n", &value, &named, &n) == 2 && problems < MAX_PROBLEMS) {
			d->problem[problems].cards = value;
			d->problem[problems].named = named;
			strncpy(d->problem[problems].name, line + n, NAME_SIZE - 1);
			problems++;
		} else if (sscanf(line, "card %d %d %d", &apps, &questions, &dummy) == 3 && cards < MAX_CARDS) {
			d->card[cards].apps = (unsigned char) apps;
			d->card[cards].questions = (unsigned char) questions;
			d->card[cards].dummy = (unsigned char) dummy;
			cards++;
			kept = 0;
		} else if ((n = sscanf(line, "question %32[0-9a-f] %d", guid, &kind)) >= 1 && cards > 0 && kept < KEPT_IDS) {
			/* a question id (and kind) the file names keeps to the page read before it */
			d->card[cards - 1].kind[kept] = (unsigned char) (n == 2 ? kind : 0);
			strcpy(d->card[cards - 1].id[kept++], guid);
		} else if (sscanf(line, "copyright %d %d %d %d %d", &kind, &length[0], &length[1], &length[2], &length[3]) == 5) {
			d->copyrighted = 1;
			d->copyright_type = kind;
			for (i = 0; i < COPYRIGHT_FIELDS; i++) {
				if (length[i] < 0 || length[i] >= COPYRIGHT_SIZE) length[i] = 0;
				d->copyright[i][fread(d->copyright[i], 1, length[i], f)] = '\0';
			}
		} else if (sscanf(line, "%d %d", &id, &value) == 2 && id > 0 && id < PROPERTY_COUNT) {
			read[id] = value;
		}
	}
	fclose(f);
	if (problems > 0) {
		d->problems = problems;
		d->cards = cards;
	}
	if (props != NULL) memcpy(props, read, sizeof read);
	return 0;
}

/* Question widgets: the question application, and the question kinds launched with command 2900. */
#define APP_QUESTION 2207
#define FIRST_QUESTION_KIND 0x00070000
#define LAST_QUESTION_KIND 0x00070010

/* An application added to the current page (commands 2200, 2800, 2900). In the page-layout view
 * a placeholder page takes it (the view is told to show the page) and any other page leaves it to
 * a new page after it; else the current page holds it. A question widget keeps its kind (as in
 * card_rec). */
static jint add_application(JNIEnv *env, jint ctx, doc_rec *d, int question, int kind)
{
	card_rec card;
	action *a;
	int c, p = problem_of(d, d->current, &c);
	memset(&card, 0, sizeof card);
	card.apps = 1;
	card.questions = (unsigned char) question;
	card.kind[0] = (unsigned char) kind;
	if (d->layout && !d->card[d->current - 1].dummy) {
		if (insert_card(env, ctx, d, p, c + 1, card)) record(env, d, new_action(A_ADD_CARD, p, c + 1, 0, 0));
		return 0;
	}
	if ((a = new_action(A_WIDGET, d->current, 0, 0, 0)) == NULL) return 0;
	card = d->card[d->current - 1];
	card.apps++;
	if (question && card.questions < KEPT_IDS) card.kind[card.questions] = (unsigned char) kind;
	card.questions = (unsigned char) (card.questions + question);
	card.dummy = 0;
	a->card = card;
	swap_card(env, ctx, d, d->current, &a->card);
	record(env, d, a);
	if (d->layout && a->card.dummy) {
		call_java(env, "com/ti/et/phoenix/jni/PublishViewWrapper", "dummyCardConversion", "(IZ)V", p, JNI_TRUE);
	}
	return 0;
}

/* The engine's clipboard (one for all documents): a page, or a problem with its pages. */
enum { CLIP_EMPTY, CLIP_PAGE, CLIP_PROBLEM };
static struct { int kind; problem_rec problem; card_rec *cards; } clip;

/* Puts the page at index at (from 0), or problem pr whose first page is at index at, on the clipboard. */
static void clip_copy(const doc_rec *d, int at, const problem_rec *pr)
{
	int n = pr != NULL ? pr->cards : 1;
	card_rec *cards = malloc(n * sizeof(card_rec));
	if (cards == NULL) return;
	memcpy(cards, &d->card[at], n * sizeof(card_rec));
	free(clip.cards);
	clip.cards = cards;
	memset(&clip.problem, 0, sizeof clip.problem);
	if (pr != NULL) clip.problem = *pr;
	clip.problem.cards = n;
	clip.kind = pr != NULL ? CLIP_PROBLEM : CLIP_PAGE;
}

/* The commands (com.ti.et.phoenix.jni.CommandClass) that change the problems and pages, cut, copy
 * or paste a page or a problem, move the current page, or undo and redo; every other command does
 * nothing. */
static jint do_command(JNIEnv *env, jint ctx, jint cmd, jint param)
{
	doc_rec *d = doc_of(env, ctx);
	problem_rec pr;
	card_rec card;
	const card_rec *cards = &card;
	action *a;
	int c, p, question;
	if (d == NULL) return 0;
	p = problem_of(d, d->current, &c);
	memset(&pr, 0, sizeof pr);
	memset(&card, 0, sizeof card);
	switch (cmd) {
	case CMD_PASTE_CARD:
		/* the page on the clipboard goes after the current page */
		if (clip.kind != CLIP_PAGE) break;
		card = clip.cards[0];
		/* fall through */
	case CMD_NEW_CARD:
		if (insert_card(env, ctx, d, p, c + 1, card)) record(env, d, new_action(A_ADD_CARD, p, c + 1, 0, 0));
		break;
	case CMD_PREV_CARD:
		if (d->current > 1) d->current--;
		break;
	case CMD_NEXT_CARD:
		if (d->current < d->cards) d->current++;
		break;
	case CMD_COPY_CARD:
	case CMD_CUT_CARD:
		clip_copy(d, d->current - 1, NULL);
		if (cmd == CMD_COPY_CARD) break;
		/* fall through: a cut page is deleted */
	case CMD_DELETE_CARD:
		if ((a = new_action(A_REMOVE_CARD, p, c, 0, 0)) == NULL) break;
		if (remove_card(env, ctx, d, p, c, &a->card)) {
			record(env, d, a);
			break;
		}
		a->kind = A_REMOVE_PROBLEM;
		a->a = p;
		if (remove_problem(env, ctx, d, p, &a->problem, &a->cards)) record(env, d, a);
		else free_actions(env, a);
		break;
	case CMD_PASTE_PROBLEM:
	case CMD_NEW_PROBLEM:
		/* a new problem after the current one, holding one page (a placeholder in the page-layout
		 * view), or the problem on the clipboard */
		pr.cards = 1;
		card.dummy = (unsigned char) d->layout;
		if (cmd == CMD_PASTE_PROBLEM) {
			if (clip.kind != CLIP_PROBLEM) break;
			pr = clip.problem;
			cards = clip.cards;
		}
		if ((a = new_action(A_ADD_PROBLEM, p + 1, 0, 0, 0)) == NULL) break;
		if (insert_problem(env, ctx, d, p + 1, &pr, cards)) record(env, d, a);
		else free_actions(env, a);
		break;
	case CMD_GOTO_CARD:
	case CMD_GOTO_PVCARD:
		if (param >= 1 && param <= d->cards) d->current = param;
		break;
	case CMD_UNDO:
	case CMD_REDO:
		undo_redo(env, ctx, d, cmd == CMD_UNDO);
		break;
	case CMD_COPY_PROBLEM:
	case CMD_CUT_PROBLEM:
		clip_copy(d, card_index(d, p, 1) - 1, &d->problem[p - 1]);
		if (cmd == CMD_COPY_PROBLEM) break;
		/* fall through: a cut problem is deleted */
	case CMD_DELETE_PROBLEM:
		/* param: the problem, or 0 for the current one */
		if ((a = new_action(A_REMOVE_PROBLEM, param > 0 ? param : p, 0, 0, 0)) == NULL) break;
		if (remove_problem(env, ctx, d, a->a, &a->problem, &a->cards)) record(env, d, a);
		else free_actions(env, a);
		break;
	case CMD_ADD_WIDGET:
		if (param != CMD_ADD_WIDGET) return add_application(env, ctx, d, param == APP_QUESTION, 0);
		break;
	case CMD_ADD_CONSOLE:
		return add_application(env, ctx, d, 0, 0);
	case CMD_AUTOLAUNCH_APPLICATION:
		question = param >= FIRST_QUESTION_KIND && param <= LAST_QUESTION_KIND;
		return add_application(env, ctx, d, question, question ? param - FIRST_QUESTION_KIND + 1 : 0);
	}
	return 0;
}

static jobject new_object(JNIEnv *env, const char *cls, const char *sig, ...)
{
	jclass c = (*env)->FindClass(env, cls);
	jmethodID init;
	jobject o;
	va_list args;
	if (c == NULL) return NULL;
	init = (*env)->GetMethodID(env, c, "<init>", sig);
	if (init == NULL) return NULL;
	va_start(args, sig);
	o = (*env)->NewObjectV(env, c, init, args);
	va_end(args);
	return o;
}

/* com.ti.eps.assessment.AssessmentReader.freeQuestionBufferN(ByteBuffer) */
JNIEXPORT void JNICALL Java_com_ti_eps_assessment_AssessmentReader_freeQuestionBufferN(JNIEnv *env, jclass cls, jobject a0)
{
	if (a0 != NULL) free((*env)->GetDirectBufferAddress(env, a0));
}

/* The question element of each kind kept (card_rec): what the kind command (0x70000 + kind - 1,
 * the question picker's) makes the question, with the choices that kind always has. The stand-in
 * is handed no correct answer (the engine's question widget takes it), so none is given. */
#define CHOICES(labels) "<qn:ques><qn:mltc type=\"1\">" labels "</qn:mltc></qn:ques>"
#define CHOICE(n, text) "<qn:rlbl idnt=\"" #n "\">" text "</qn:rlbl>"
static const char *const QUESTION_ELEMENT[] = {
	"<qn:ques><qn:open/></qn:ques>", /* the question application: kind unknown */
	"<qn:ques><qn:open/></qn:ques>", /* explanation */
	CHOICES(""), /* custom choices */
	CHOICES(CHOICE(1, "True") CHOICE(2, "False")),
	CHOICES(CHOICE(1, "Yes") CHOICE(2, "No")),
	"<qn:ques><qn:open/></qn:ques>", /* 0x70004, used by no picker */
	CHOICES(CHOICE(1, "Agree") CHOICE(2, "Disagree")),
	CHOICES(CHOICE(1, "Always") CHOICE(2, "Sometimes") CHOICE(3, "Never")),
	CHOICES(CHOICE(1, "Strongly agree") CHOICE(2, "Agree") CHOICE(3, "Disagree") CHOICE(4, "Strongly disagree")),
	CHOICES(CHOICE(1, "A") CHOICE(2, "B") CHOICE(3, "C") CHOICE(4, "D")),
	"<qn:ques tmpl=\"10\"><qn:open/></qn:ques>", /* text match */
	"<qn:ques><qn:open/></qn:ques>", /* number */
	"<qn:ques><qn:open/></qn:ques>", /* expression */
	"<qn:ques><qn:equa/></qn:ques>", /* y = */
	"<qn:ques><qn:equa/></qn:ques>", /* f(x) = */
	"<qn:ques><qn:coor/></qn:ques>", /* numerical input of a point */
	"<qn:ques><qn:coor/></qn:ques>", /* drop points */
	"<qn:ques><qn:list/></qn:ques>"  /* lists */
};
#define QUESTION_ELEMENTS ((int) (sizeof QUESTION_ELEMENT / sizeof QUESTION_ELEMENT[0]))

/* What the question extractor gives for a document the stand-in wrote (text ending in '\0'): a tns
 * element holding a wdgt element for each question it names, of the kind it names
 * (QUESTION_ELEMENT). */
static char *question_xml(const char *text, long *size)
{
	static const char widget[] = "<wdgt quid=\"%s\">%s</wdgt>";
	const char *line;
	char id[33], *xml;
	long n = 0, at;
	int kind, pass;
	for (pass = 0, xml = NULL; pass < 2; pass++) {
		at = pass == 0 ? 0 : sprintf(xml, "<tns>");
		for (line = text; line != NULL; line = strchr(line, '\n'), line = line != NULL ? line + 1 : NULL) {
			kind = 0;
			if (sscanf(line, "question %32[0-9a-f] %d", id, &kind) < 1) continue;
			if (kind < 0 || kind >= QUESTION_ELEMENTS) kind = 0;
			if (pass == 0) n += sizeof widget + sizeof id + strlen(QUESTION_ELEMENT[kind]);
			else at += sprintf(xml + at, widget, id, QUESTION_ELEMENT[kind]);
		}
		if (pass == 0 && (xml = malloc(16 + n)) == NULL) return NULL;
	}
	at += sprintf(xml + at, "</tns>");
	*size = at;
	return xml;
}

/* com.ti.eps.assessment.AssessmentReader.readAssessmentFileN(String) */
JNIEXPORT jobject JNICALL Java_com_ti_eps_assessment_AssessmentReader_readAssessmentFileN(JNIEnv *env, jclass cls, jstring a0)
{
	/* the file's bytes in a direct buffer, freed by freeQuestionBufferN, or for a document the
	 * stand-in wrote its question widgets (question_xml); NULL when unreadable */
	const char *name;
	FILE *f;
	long size;
	char *data;
	if (a0 == NULL) return NULL;
	name = (*env)->GetStringUTFChars(env, a0, NULL);
	if (name == NULL) return NULL;
	f = fopen(name, "rb");
	(*env)->ReleaseStringUTFChars(env, a0, name);
	if (f == NULL) return NULL;
	if (fseek(f, 0, SEEK_END) != 0 || (size = ftell(f)) < 0 || fseek(f, 0, SEEK_SET) != 0) {
		fclose(f);
		return NULL;
	}
	data = malloc((size_t) size + 1);
	if (data == NULL || fread(data, 1, (size_t) size, f) != (size_t) size) {
		free(data);
		fclose(f);
		return NULL;
	}
	fclose(f);
	data[size] = '\0';
	if (strncmp(data, DOC_MAGIC, strlen(DOC_MAGIC)) == 0) {
		char *xml = question_xml(data, &size);
		free(data);
		if ((data = xml) == NULL) return NULL;
	}
	return (*env)->NewDirectByteBuffer(env, data, size);
}

/* com.ti.et.phoenix.configPanel.ConfigPanelManager.CP_ManagerInit() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1ManagerInit(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.configPanel.ConfigPanelManager.CP_TestAddPhxPanel() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestAddPhxPanel(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.configPanel.ConfigPanelManager.CP_TestCreateNewCP() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestCreateNewCP(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.configPanel.ConfigPanelManager.CP_TestDestroyCP() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestDestroyCP(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.configPanel.ConfigPanelManager.CP_TestGetExpandedStatus() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestGetExpandedStatus(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.configPanel.ConfigPanelManager.CP_TestSetExpandedStatus() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestSetExpandedStatus(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.configPanel.ConfigPanelManager.CP_TestShowCP() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_configPanel_ConfigPanelManager_CP_1TestShowCP(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.document.model.Document.checkDocumentVersion(String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_checkDocumentVersion(JNIEnv *env, jobject self, jstring a0)
{
	return 0;
}

/* com.ti.et.phoenix.document.model.Document.clearActionStackN() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_document_model_Document_clearActionStackN(JNIEnv *env, jobject self)
{
	doc_rec *d = doc_of(env, current_exec_context);
	if (d == NULL) return;
	free_actions(env, d->undo);
	free_actions(env, d->redo);
	d->undo = d->redo = NULL;
}

/* com.ti.et.phoenix.document.model.Document.finalizeDocumentN(int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_document_model_Document_finalizeDocumentN(JNIEnv *env, jobject self, jint a0)
{
}

/* com.ti.et.phoenix.document.model.Document.newDocumentN(int, int, int, int, boolean) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_newDocumentN(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jboolean a4)
{
	doc_rec *d = doc_of(env, a0);
	if (d != NULL) reset_doc(env, d, 0);
	return 0;
}

/* com.ti.et.phoenix.document.model.Document.newDocumentSetViewN(int, int, int, int, boolean, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_newDocumentSetViewN(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jboolean a4, jint a5)
{
	/* desktop view 1 is the page-layout view */
	doc_rec *d = doc_of(env, a0);
	if (d != NULL) reset_doc(env, d, a5 == 1);
	return 0;
}

/* com.ti.et.phoenix.document.model.Document.openDocumentN(int, int, int, int, String, boolean) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_openDocumentN(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jstring a4, jboolean a5)
{
	return read_document(env, a0, a4);
}

/* com.ti.et.phoenix.document.model.Document.registerDocumentN(int, int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_document_model_Document_registerDocumentN(JNIEnv *env, jobject self, jint a0, jint a1)
{
}

/* com.ti.et.phoenix.document.model.Document.saveDocumentN(int, String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_saveDocumentN(JNIEnv *env, jobject self, jint a0, jstring a1)
{
	return write_document(env, a0, a1);
}

/* com.ti.et.phoenix.document.model.Document.setDesktopViewN(int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_setDesktopViewN(JNIEnv *env, jobject self, jint a0, jint a1)
{
	doc_rec *d = doc_of(env, a0);
	if (d != NULL) d->layout = a1 == 1;
	return 0;
}

/* com.ti.et.phoenix.document.model.Document.syncDocDirectoryAndNameN(String, String) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_document_model_Document_syncDocDirectoryAndNameN(JNIEnv *env, jobject self, jstring a0, jstring a1)
{
}

/* com.ti.et.phoenix.ext.NavigatorSupport.initN(String, String, String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_ext_NavigatorSupport_initN(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2)
{
	return 0;
}

/* com.ti.et.phoenix.gui.PhxPanel.NotifyCallbackN(Component, int, int, int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_gui_PhxPanel_NotifyCallbackN(JNIEnv *env, jclass cls, jobject a0, jint a1, jint a2, jint a3)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.AddDocCopyright(int, int, String, String, String, String) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_AddDocCopyright(JNIEnv *env, jclass cls, jint a0, jint a1, jstring a2, jstring a3, jstring a4, jstring a5)
{
	/* the type, then author, year, owner and comments (as DocumentPropertiesDialog hands them) */
	jstring texts[COPYRIGHT_FIELDS];
	doc_rec *d = doc_of(env, a0);
	jint *props = context_properties(a0);
	const char *text;
	int i;
	if (d == NULL) return;
	texts[0] = a2;
	texts[1] = a3;
	texts[2] = a4;
	texts[3] = a5;
	for (i = 0; i < COPYRIGHT_FIELDS; i++) {
		d->copyright[i][0] = '\0';
		if (texts[i] == NULL || (text = (*env)->GetStringUTFChars(env, texts[i], NULL)) == NULL) continue;
		strncpy(d->copyright[i], text, COPYRIGHT_SIZE - 1);
		d->copyright[i][COPYRIGHT_SIZE - 1] = '\0';
		(*env)->ReleaseStringUTFChars(env, texts[i], text);
	}
	d->copyright_type = a1;
	d->copyrighted = 1;
	if (props != NULL) props[PROP_DOC_HAS_CHANGED] = 1;
}

/* com.ti.et.phoenix.jni.ApplWrapper.ApplInit(Settings, String, String, int, String, String, String) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_ApplInit(JNIEnv *env, jclass cls, jobject a0, jstring a1, jstring a2, jint a3, jstring a4, jstring a5, jstring a6)
{
	keep_settings(env, &system_settings, a0);
}

/* com.ti.et.phoenix.jni.ApplWrapper.ApplUninit() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_ApplUninit(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.AsyncCallback(long, long) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_AsyncCallback(JNIEnv *env, jclass cls, jlong a0, jlong a1)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.DoCommandN(int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_DoCommandN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	return do_command(env, a0, a1, a2);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetActiveObjectColorN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetActiveObjectColorN(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetBoldnessFactor(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetBoldnessFactor(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetCardResolutionFromDevice() */
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCardResolutionFromDevice(JNIEnv *env, jclass cls)
{
	return new_object(env, "com/ti/et/phoenix/app/CardResolution", "(IIIIII)V", 320, 240, 0, 0, 0, 0);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetCurrentCardSymbolsXml() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentCardSymbolsXml(JNIEnv *env, jclass cls)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetCurrentCardXml() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentCardXml(JNIEnv *env, jclass cls)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetCurrentProblemCardsXml() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentProblemCardsXml(JNIEnv *env, jclass cls)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetCurrentProblemXml() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentProblemXml(JNIEnv *env, jclass cls)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetCurrentSelectionPathAndName() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentSelectionPathAndName(JNIEnv *env, jclass cls)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetCurrentSymbolTableXml() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetCurrentSymbolTableXml(JNIEnv *env, jclass cls)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetDialogName() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDialogName(JNIEnv *env, jclass cls)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetDocCopyright(int) */
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocCopyright(JNIEnv *env, jclass cls, jint a0)
{
	/* an empty record (no copyright) unless AddDocCopyright or the document's file gave one */
	static const char *FIELDS[COPYRIGHT_FIELDS] = { "author", "year", "owner", "comments" };
	jobject record = new_object(env, "com/ti/et/phoenix/document/model/CopyrightRecord", "()V");
	doc_rec *d = doc_of(env, a0);
	jclass c;
	jfieldID f;
	int i;
	if (record == NULL || d == NULL || !d->copyrighted) return record;
	c = (*env)->GetObjectClass(env, record);
	if ((f = (*env)->GetFieldID(env, c, "type", "I")) != NULL) (*env)->SetIntField(env, record, f, d->copyright_type);
	for (i = 0; i < COPYRIGHT_FIELDS; i++) {
		if ((f = (*env)->GetFieldID(env, c, FIELDS[i], "Ljava/lang/String;")) != NULL) {
			(*env)->SetObjectField(env, record, f, (*env)->NewStringUTF(env, d->copyright[i]));
		}
	}
	return record;
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetDocViewMode(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocViewMode(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetDocumentSettings(int) */
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocumentSettings(JNIEnv *env, jclass cls, jint a0)
{
	/* a document without settings of its own has the system settings */
	if (a0 >= 0 && a0 < MAX_CONTEXTS && document_settings[a0].kept) return make_settings(env, &document_settings[a0]);
	return make_settings(env, &system_settings);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetDocumentStructure() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetDocumentStructure(JNIEnv *env, jclass cls)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetIcon(int, int) */
JNIEXPORT jbyteArray JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetIcon(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	return NULL;
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetIntegerProperty(int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetIntegerProperty(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	/* (context, object, property): the properties of the whole document have object 0; object p
	 * with property 6 is problem p */
	jint *props = context_properties(a0);
	doc_rec *d = doc_of(env, a0);
	int c;
	if (props == NULL || d == NULL) return 0;
	if (a1 != 0) return a2 == PROP_CARDS_IN_PROBLEM && a1 > 0 && a1 <= d->problems ? d->problem[a1 - 1].cards : 0;
	switch (a2) {
	case PROP_CARD_COUNT: return d->cards;
	case PROP_CURRENT_PROBLEM: return problem_of(d, d->current, NULL);
	case PROP_CURRENT_CARD_IN_PROBLEM: problem_of(d, d->current, &c); return c;
	case PROP_CURRENT_CARD: return d->current;
	case PROP_PROBLEM_COUNT: return d->problems;
	}
	return a2 < 0 || a2 >= PROPERTY_COUNT ? 0 : props[a2];
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetProblemName(int, int) */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetProblemName(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	doc_rec *d = doc_of(env, a0);
	if (d == NULL || a1 < 1 || a1 > d->problems) return empty_string(env);
	return (*env)->NewStringUTF(env, d->problem[a1 - 1].name);
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetReadOnlyMode(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetReadOnlyMode(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetString(int, int) */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetString(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.InitGoIO() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_InitGoIO(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.IsCommandAvailable(int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsCommandAvailable(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	/* undo and redo when there is something to undo or redo, cut of a page or a problem when the
	 * document has another, paste of a page or a problem when the clipboard holds one; every other
	 * command */
	doc_rec *d = doc_of(env, a0);
	if (a1 == CMD_UNDO) return d != NULL && d->undo != NULL;
	if (a1 == CMD_REDO) return d != NULL && d->redo != NULL;
	if (a1 == CMD_CUT_CARD) return d != NULL && d->cards > 1;
	if (a1 == CMD_CUT_PROBLEM) return d != NULL && d->problems > 1;
	if (a1 == CMD_PASTE_CARD) return clip.kind == CLIP_PAGE;
	if (a1 == CMD_PASTE_PROBLEM) return clip.kind == CLIP_PROBLEM;
	return 1;
}

/* com.ti.et.phoenix.jni.ApplWrapper.IsDeviceModeRenderingN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsDeviceModeRenderingN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.IsScratchPadOpen(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsScratchPadOpen(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.IsUserGivenProblemName(int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_IsUserGivenProblemName(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	doc_rec *d = doc_of(env, a0);
	return d != NULL && a1 >= 1 && a1 <= d->problems && d->problem[a1 - 1].named;
}

/* com.ti.et.phoenix.jni.ApplWrapper.LibsGetLibraryItemFunctionN(int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryItemFunctionN(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.LibsGetLibraryItemLabelN(int, int) */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryItemLabelN(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.LibsGetLibraryItemPasteN(int, int) */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryItemPasteN(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.LibsGetLibraryItemsN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryItemsN(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.LibsGetLibraryNameN(int) */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetLibraryNameN(JNIEnv *env, jclass cls, jint a0)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.LibsGetNumberLibrariesN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsGetNumberLibrariesN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.LibsInitLibraryManagerN() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsInitLibraryManagerN(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.LibsNotifyUtilitiesPanelFocusN() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_LibsNotifyUtilitiesPanelFocusN(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.MoveCard(int, int, int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_MoveCard(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4)
{
	/* 1 when the page is not moved */
	doc_rec *d = doc_of(env, a0);
	if (d == NULL || !move_card(env, a0, d, a1, a2, a3, a4)) return 1;
	record(env, d, new_action(A_MOVE_CARD, a1, a2, a3, a4));
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.MoveProblem(int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_MoveProblem(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	/* 1 when the problem is not moved */
	doc_rec *d = doc_of(env, a0);
	if (d == NULL || !move_problem(env, a0, d, a1, a2)) return 1;
	record(env, d, new_action(A_MOVE_PROBLEM, a1, a2, 0, 0));
	return 0;
}

/* The characters typed (EV_KEYDOWN, EV_KEY_BACKSPACE) on each document's page: a poll's answer. */
#define EV_KEYDOWN 120
#define EV_KEY_BACKSPACE 128
#define TYPED_SIZE 128
static jchar typed[MAX_CONTEXTS][TYPED_SIZE];
static int typed_count[MAX_CONTEXTS];

/* com.ti.et.phoenix.jni.ApplWrapper.ProcessEventN(int, EventClass) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_ProcessEventN(JNIEnv *env, jclass cls, jint a0, jobject a1)
{
	/* an entry of the catalog inserted into the page changes the document; undo and redo are the
	 * commands' */
	jint *props = context_properties(a0);
	jfieldID what;
	jint event;
	if (props == NULL || a1 == NULL) return 0;
	what = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, a1), "what", "I");
	if (what == NULL) {
		(*env)->ExceptionClear(env);
		return 0;
	}
	event = (*env)->GetIntField(env, a1, what);
	if (event == EV_CATALOG_INSERT) props[PROP_DOC_HAS_CHANGED] = 1;
	if (event == EV_UNDO || event == EV_REDO) undo_redo(env, a0, doc_of(env, a0), event == EV_UNDO);
	if (event == EV_KEY_BACKSPACE && typed_count[a0] > 0) typed_count[a0]--;
	if (event == EV_KEYDOWN && typed_count[a0] < TYPED_SIZE) {
		jfieldID key = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, a1), "keycode", "I");
		if (key == NULL) (*env)->ExceptionClear(env);
		else typed[a0][typed_count[a0]++] = (jchar) (*env)->GetIntField(env, a1, key);
	}
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.SetBoldnessFactor(int, int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetBoldnessFactor(JNIEnv *env, jclass cls, jint a0, jint a1)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.SetDocumentSettings(int, Settings, boolean) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetDocumentSettings(JNIEnv *env, jclass cls, jint a0, jobject a1, jboolean a2)
{
	if (a0 >= 0 && a0 < MAX_CONTEXTS) keep_settings(env, &document_settings[a0], a1);
}

/* com.ti.et.phoenix.jni.ApplWrapper.SetIntegerProperty(int, int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetIntegerProperty(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3)
{
	/* the callers pass (context, property, value, second value), e.g. (ctx, 7, width, height) */
	jint *props = context_properties(a0);
	if (props == NULL || a1 < 0 || a1 >= PROPERTY_COUNT) return 0;
	props[a1] = a2;
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.SetLogLevel(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetLogLevel(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.SetProblemName(int, int, String) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetProblemName(JNIEnv *env, jclass cls, jint a0, jint a1, jstring a2)
{
	doc_rec *d = doc_of(env, a0);
	action *a;
	const char *name;
	if (d == NULL || a1 < 1 || a1 > d->problems || a2 == NULL || (a = new_action(A_RENAME, a1, 0, 0, 0)) == NULL) return;
	name = (*env)->GetStringUTFChars(env, a2, NULL);
	if (name == NULL) {
		free(a);
		return;
	}
	strncpy(a->problem.name, name, NAME_SIZE - 1);
	(*env)->ReleaseStringUTFChars(env, a2, name);
	a->problem.named = 1;
	swap_name(env, a0, d, a1, &a->problem);
	record(env, d, a);
}

/* com.ti.et.phoenix.jni.ApplWrapper.SetReadOnlyMode(int, int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetReadOnlyMode(JNIEnv *env, jclass cls, jint a0, jint a1)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.SetSystemSettings(Settings) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetSystemSettings(JNIEnv *env, jclass cls, jobject a0)
{
	keep_settings(env, &system_settings, a0);
}

/* com.ti.et.phoenix.jni.ApplWrapper.SetWillBeReadOnlyMode(int, int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_SetWillBeReadOnlyMode(JNIEnv *env, jclass cls, jint a0, jint a1)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.TimerNotificationN(int, int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_TimerNotificationN(JNIEnv *env, jclass cls, jint a0, jint a1)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.UpdateCapsIndication(boolean) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_UpdateCapsIndication(JNIEnv *env, jclass cls, jboolean a0)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.UpdateDocumentsLocation(String) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_UpdateDocumentsLocation(JNIEnv *env, jclass cls, jstring a0)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.activateCurrentViewN(int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_activateCurrentViewN(JNIEnv *env, jclass cls, jint a0)
{
	/* the document activated is the current one (its current page is copied to a quick poll) */
	current_exec_context = a0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.addCurrentPageToNewProblemInDocN(int, String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_addCurrentPageToNewProblemInDocN(JNIEnv *env, jclass cls, jint a0, jstring a1)
{
	/* the current page of the current document becomes a new last problem named a1 of document a0 */
	doc_rec *d = doc_of(env, a0), *from = doc_of(env, current_exec_context);
	problem_rec pr;
	const char *name;
	if (d == NULL || from == NULL || a1 == NULL) return 1;
	memset(&pr, 0, sizeof pr);
	name = (*env)->GetStringUTFChars(env, a1, NULL);
	if (name == NULL) return 1;
	strncpy(pr.name, name, NAME_SIZE - 1);
	(*env)->ReleaseStringUTFChars(env, a1, name);
	pr.named = pr.cards = 1;
	return insert_problem(env, a0, d, d->problems + 1, &pr, &from->card[from->current - 1]) ? 0 : 1;
}

/* com.ti.et.phoenix.jni.ApplWrapper.appShutdownN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_appShutdownN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.copyCurrentPageToNewDocumentN(String, String) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_copyCurrentPageToNewDocumentN(JNIEnv *env, jclass cls, jstring a0, jstring a1)
{
	/* a document file a0 holding the current page of the current document as problem a1 */
	doc_rec *from = doc_of(env, current_exec_context), *d = calloc(1, sizeof(doc_rec));
	const char *name;
	if (from != NULL && d != NULL && a1 != NULL && (name = (*env)->GetStringUTFChars(env, a1, NULL)) != NULL) {
		reset_doc(env, d, 0);
		strncpy(d->problem[0].name, name, NAME_SIZE - 1);
		(*env)->ReleaseStringUTFChars(env, a1, name);
		d->problem[0].named = 1;
		d->card[0] = from->card[from->current - 1];
		write_doc(env, NULL, d, a0, current_exec_context, from->current);
	}
	free(d);
}

/* com.ti.et.phoenix.jni.ApplWrapper.createExecutionContextN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_createExecutionContextN(JNIEnv *env, jclass cls, jint a0)
{
	return new_int_handle();
}

/* com.ti.et.phoenix.jni.ApplWrapper.deactivateDocumentN(int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_deactivateDocumentN(JNIEnv *env, jclass cls, jint a0)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.deleteExecutionContextN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_deleteExecutionContextN(JNIEnv *env, jclass cls, jint a0)
{
	doc_rec *d = doc_of(env, a0);
	if (d != NULL) {
		reset_doc(env, d, 0);
		free(d);
		docs[a0] = NULL;
	}
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.deviceTypeChangedN() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_deviceTypeChangedN(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.dismissDialogsN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_dismissDialogsN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.dismissToolPaletteN(int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_dismissToolPaletteN(JNIEnv *env, jclass cls, jint a0)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.evalExpression(String) */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_evalExpression(JNIEnv *env, jclass cls, jstring a0)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.extractLastPageToNewQuickPollDocN(int, String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_extractLastPageToNewQuickPollDocN(JNIEnv *env, jclass cls, jint a0, jstring a1)
{
	/* a document file a1 holding the last page of document a0, in a problem of the last problem's name */
	doc_rec *from = doc_of(env, a0), *d = calloc(1, sizeof(doc_rec));
	jint r = -1;
	if (from != NULL && d != NULL) {
		reset_doc(env, d, 0);
		d->problem[0] = from->problem[from->problems - 1];
		d->problem[0].cards = 1;
		d->card[0] = from->card[from->cards - 1];
		r = write_doc(env, NULL, d, a1, a0, from->cards);
	}
	free(d);
	return r == 0 ? 0 : 1;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getC1WidgetGuidBytes(int, int, int) */
JNIEXPORT jbyteArray JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getC1WidgetGuidBytes(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	/* a page keeps how many question widgets it holds: occurrence a2 (from 1) of the page at index
	 * a1 has the id the page keeps from the document it was read from, else an id made of the
	 * context, page index and occurrence; null when there is no such widget */
	doc_rec *d = doc_of(env, a0);
	char id[33];
	jbyte guid[16];
	jbyteArray r;
	int i;
	if (d == NULL || a1 < 1 || a1 > d->cards || a2 < 1 || a2 > d->card[a1 - 1].questions) return NULL;
	question_id(&d->card[a1 - 1], a0, a1, a2, id);
	for (i = 0; i < 16; i++) {
		sscanf(id + 2 * i, "%2hhx", (unsigned char *) &guid[i]);
	}
	r = (*env)->NewByteArray(env, 16);
	if (r != NULL) (*env)->SetByteArrayRegion(env, r, 0, 16, guid);
	return r;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getCurrentExecutionContextN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getCurrentExecutionContextN(JNIEnv *env, jclass cls)
{
	return current_exec_context;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getCurrentMouseModeN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getCurrentMouseModeN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getCurrentWidgetTypeN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getCurrentWidgetTypeN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getFocusedWidgetIndex() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getFocusedWidgetIndex(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getModalDialogCountN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getModalDialogCountN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getNavSeats() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getNavSeats(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getQuestionGraphImageN(byte[], int, WindowSettings) */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getQuestionGraphImageN(JNIEnv *env, jclass cls, jbyteArray a0, jint a1, jobject a2)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getQuestionGraphSettingsN(byte[], WindowSettings) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getQuestionGraphSettingsN(JNIEnv *env, jclass cls, jbyteArray a0, jobject a1)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.getVNCLicenseKey() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getVNCLicenseKey(JNIEnv *env, jclass cls)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.interruptAppSetN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_interruptAppSetN(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.is2dTemplateActive() */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_is2dTemplateActive(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isCasEnabledN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isCasEnabledN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isCatalogActive() */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isCatalogActive(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isClassroomEditionN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isClassroomEditionN(JNIEnv *env, jclass cls)
{
	return edition_is("classroom");
}

/* com.ti.et.phoenix.jni.ApplWrapper.isHomeScreenActive() */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isHomeScreenActive(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isLicenseCheckEnabledN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isLicenseCheckEnabledN(JNIEnv *env, jclass cls)
{
	return 1;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isMyDocsScreenActive() */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isMyDocsScreenActive(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isPTTEnabled() */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isPTTEnabled(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isPageSorterActive() */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isPageSorterActive(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isQuickpollActive() */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isQuickpollActive(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isScratchpadActive() */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isScratchpadActive(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isSymbolPalleteActive() */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isSymbolPalleteActive(JNIEnv *env, jclass cls)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.isTeacherEditionN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_isTeacherEditionN(JNIEnv *env, jclass cls)
{
	return !edition_is("classroom") && !edition_is("student");
}

/* com.ti.et.phoenix.jni.ApplWrapper.loadImageN(ImageConverter) */
JNIEXPORT jboolean JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_loadImageN(JNIEnv *env, jclass cls, jobject a0)
{
	return JNI_FALSE;
}

/* com.ti.et.phoenix.jni.ApplWrapper.refreshLibraryN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_refreshLibraryN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.removeToolBoxesN(int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_removeToolBoxesN(JNIEnv *env, jclass cls, jint a0)
{
}

/* com.ti.et.phoenix.jni.ApplWrapper.setCurrentExecutionContextN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_setCurrentExecutionContextN(JNIEnv *env, jclass cls, jint a0)
{
	current_exec_context = a0;
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.simplifyExpression(String) */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_simplifyExpression(JNIEnv *env, jclass cls, jstring a0)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.jni.ApplWrapper.submitPollAnswerN(int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_submitPollAnswerN(JNIEnv *env, jclass cls, jint a0)
{
	/* the 32 hex characters of the current page's first question id, then what was typed on the
	 * page, to ApplWrapper.transmitResponse as the final answer; nothing without a question */
	doc_rec *d = doc_of(env, a0);
	jmethodID transmit = (*env)->GetStaticMethodID(env, cls, "transmitResponse", "(Ljava/lang/String;Z)I");
	jchar answer[32 + TYPED_SIZE];
	char id[33];
	jstring s;
	int i;
	if (d == NULL || d->current < 1 || d->current > d->cards || d->card[d->current - 1].questions < 1 || transmit == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	question_id(&d->card[d->current - 1], a0, d->current, 1, id);
	for (i = 0; i < 32; i++) answer[i] = (jchar) id[i];
	memcpy(answer + 32, typed[a0], typed_count[a0] * sizeof(jchar));
	s = (*env)->NewString(env, answer, 32 + typed_count[a0]);
	if (s != NULL) (*env)->CallStaticIntMethod(env, cls, transmit, s, JNI_TRUE);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

/* com.ti.et.phoenix.jni.ApplWrapper.switchToPageViewN() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_switchToPageViewN(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.ClipboardManager.ClipboardInit() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ClipboardManager_ClipboardInit(JNIEnv *env, jobject self)
{
}

/* com.ti.et.phoenix.jni.ClipboardManager.performCommitN() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ClipboardManager_performCommitN(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.DialogManager.DM_Init() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_DialogManager_DM_1Init(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.GrContext.CreateGrContext(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_GrContext_CreateGrContext(JNIEnv *env, jobject self, jint a0)
{
	return new_int_handle();
}

/* com.ti.et.phoenix.jni.GrContext.GCManagerInit() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_GrContext_GCManagerInit(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.MenuFactory.MF_Callback(Object, long, long) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_MenuFactory_MF_1Callback(JNIEnv *env, jclass cls, jobject a0, jlong a1, jlong a2)
{
	return 0;
}

/* com.ti.et.phoenix.jni.MenuFactory.MF_Init() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_MenuFactory_MF_1Init(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.jni.MenuFactory.MF_PopupCallback(Object, long, long) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_MenuFactory_MF_1PopupCallback(JNIEnv *env, jclass cls, jobject a0, jlong a1, jlong a2)
{
	return 0;
}

/* com.ti.et.phoenix.jni.MenuFactory.MF_PopupDestroy(Object, long) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_MenuFactory_MF_1PopupDestroy(JNIEnv *env, jclass cls, jobject a0, jlong a1)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PrintWrapper.CalculateSheetsN(int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_CalculateSheetsN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PrintWrapper.GetSheetInfoN(int, int, DocumentInformation) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_GetSheetInfoN(JNIEnv *env, jclass cls, jint a0, jint a1, jobject a2)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PrintWrapper.IsDataCollectionActiveN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_IsDataCollectionActiveN(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PrintWrapper.IsPrintDialogVisibleN(boolean) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_IsPrintDialogVisibleN(JNIEnv *env, jclass cls, jboolean a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PrintWrapper.PrepareCardN(int, int, int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_PrepareCardN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PrintWrapper.PrepareSheetN(int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_PrepareSheetN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PrintWrapper.PrintAllDoneN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PrintWrapper_PrintAllDoneN(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.AddPVDoubleGenericActionN(PublishViewUndoableEdit) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_AddPVDoubleGenericActionN(JNIEnv *env, jclass cls, jobject a0)
{
	/* the edit carries the engine action done just before it, handed back through undoFunctionN */
	doc_rec *d = doc_of(env, current_exec_context);
	action *a, *engine;
	jmethodID keep;
	if (d == NULL || a0 == NULL || (a = new_action(A_DOUBLE, 0, 0, 0, 0)) == NULL) return 0;
	engine = d->undo;
	if (engine != NULL && engine->edit == NULL && !d->replaying) {
		d->undo = engine->next;
		engine->next = NULL;
		a->paired = engine;
	}
	a->edit = (*env)->NewGlobalRef(env, a0);
	keep = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, a0), "setInfoToKeep", "(J)V");
	if (keep != NULL) (*env)->CallVoidMethod(env, a0, keep, (jlong) (intptr_t) a->paired);
	(*env)->ExceptionClear(env);
	record(env, d, a);
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.AddPVSimpleGenericActionN(PublishViewUndoableEdit) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_AddPVSimpleGenericActionN(JNIEnv *env, jclass cls, jobject a0)
{
	doc_rec *d = doc_of(env, current_exec_context);
	action *a;
	if (d == NULL || a0 == NULL || (a = new_action(A_EDIT, 0, 0, 0, 0)) == NULL) return 0;
	a->edit = (*env)->NewGlobalRef(env, a0);
	record(env, d, a);
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.InitPublishViewN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_InitPublishViewN(JNIEnv *env, jclass cls, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.SetMyGraphicsInExecutionContextN(int, int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_SetMyGraphicsInExecutionContextN(JNIEnv *env, jclass cls, jint a0, jint a1)
{
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.SetOpeningPublishViewDocN(boolean) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_SetOpeningPublishViewDocN(JNIEnv *env, jclass cls, jboolean a0)
{
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.SetPublishViewCardSizeN(int, int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_SetPublishViewCardSizeN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.SetResizeDueBoldnessN(boolean) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_SetResizeDueBoldnessN(JNIEnv *env, jclass cls, jboolean a0)
{
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.currentCardHasVacancyN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_currentCardHasVacancyN(JNIEnv *env, jclass cls)
{
	/* the current page holds no application */
	doc_rec *d = doc_of(env, current_exec_context);
	return d != NULL && d->card[d->current - 1].apps == 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.currentCardIsDummyN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_currentCardIsDummyN(JNIEnv *env, jclass cls)
{
	doc_rec *d = doc_of(env, current_exec_context);
	return d != NULL && d->card[d->current - 1].dummy;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.existDummyCardInProblemN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_existDummyCardInProblemN(JNIEnv *env, jclass cls, jint a0)
{
	/* problem a0 of the current document holds a placeholder page */
	doc_rec *d = doc_of(env, current_exec_context);
	int i, first;
	if (d == NULL || a0 < 1 || a0 > d->problems) return 0;
	first = card_index(d, a0, 1) - 1;
	for (i = 0; i < d->problem[a0 - 1].cards; i++) {
		if (d->card[first + i].dummy) return 1;
	}
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.redoFunctionN(long) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_redoFunctionN(JNIEnv *env, jclass cls, jlong a0)
{
	doc_rec *d = doc_of(env, current_exec_context);
	if (d != NULL && a0 != 0) replay(env, current_exec_context, d, (action *) (intptr_t) a0, 0);
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.setDesktopModeN(int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_setDesktopModeN(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.setDocOpeningN(int, int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_setDocOpeningN(JNIEnv *env, jclass cls, jint a0, jint a1)
{
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.setDummyCardN(int, int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_setDummyCardN(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	/* marks (a1 1) or unmarks (a1 0) the first page of problem a0 as a placeholder page */
	doc_rec *d = doc_of(env, current_exec_context);
	if (d != NULL && a0 >= 1 && a0 <= d->problems) d->card[card_index(d, a0, 1) - 1].dummy = a1 != 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.undoFunctionN(long) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_undoFunctionN(JNIEnv *env, jclass cls, jlong a0)
{
	doc_rec *d = doc_of(env, current_exec_context);
	if (d != NULL && a0 != 0) replay(env, current_exec_context, d, (action *) (intptr_t) a0, 1);
}

/* com.ti.et.phoenix.jni.ToolPalette.TP_ManagerInit() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ToolPalette_TP_1ManagerInit(JNIEnv *env, jclass cls)
{
}

/* com.ti.et.phoenix.twodeditor.BlinkEvent.newN(long) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_BlinkEvent_newN(JNIEnv *env, jclass cls, jlong a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.CommonEvent.newN(long) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_CommonEvent_newN(JNIEnv *env, jclass cls, jlong a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.CopyEvent.newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_CopyEvent_newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.CutEvent.newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_CutEvent_newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2EditorSettings_cloneN(D2EditorSettings) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2EditorSettings_1cloneN(JNIEnv *env, jclass cls, jobject a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2EditorSettings_newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2EditorSettings_1newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2Editor_enableColorN(boolean) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2Editor_1enableColorN(JNIEnv *env, jobject self, jboolean a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2Editor_enableImages(boolean) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2Editor_1enableImages(JNIEnv *env, jobject self, jboolean a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2Editor_releaseN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2Editor_1releaseN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2Editor_setBackGround(int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2Editor_1setBackGround(JNIEnv *env, jobject self, jint a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2Editor_setHorizontalJustificationN(int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2Editor_1setHorizontalJustificationN(JNIEnv *env, jobject self, jint a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2Editor_setMarginN(int, int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2Editor_1setMarginN(JNIEnv *env, jobject self, jint a0, jint a1)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2Editor_setReadOnlyN(boolean) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2Editor_1setReadOnlyN(JNIEnv *env, jobject self, jboolean a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2Editor_setRichTextModeN(boolean) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2Editor_1setRichTextModeN(JNIEnv *env, jobject self, jboolean a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorSettings.D2Editor_setVerticalJustificationN(int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorSettings_D2Editor_1setVerticalJustificationN(JNIEnv *env, jobject self, jint a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_RedoN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1RedoN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_UndoN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1UndoN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_appendFormattedExpressionSeparatedByCommaN(String, String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1appendFormattedExpressionSeparatedByCommaN(JNIEnv *env, jobject self, jstring a0, jstring a1)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_getExpressionN() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1getExpressionN(JNIEnv *env, jobject self)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_getExpressionSizeN() */
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1getExpressionSizeN(JNIEnv *env, jobject self)
{
	return new_object(env, "com/ti/et/phoenix/twodeditor/D2EditorSize", "(III)V", 0, 0, 0);
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_getFormattedExpressionN() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1getFormattedExpressionN(JNIEnv *env, jobject self)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_getOptimalWidgetSizeN() */
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1getOptimalWidgetSizeN(JNIEnv *env, jobject self)
{
	return new_object(env, "com/ti/et/phoenix/twodeditor/D2EditorSize", "(III)V", 0, 0, 0);
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_getSettingsN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1getSettingsN(JNIEnv *env, jobject self)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_new(NativeWidget) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1new__Lcom_ti_et_phoenix_twodeditor_NativeWidget_2(JNIEnv *env, jclass cls, jobject a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_new(NativeWidget, int, int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1new__Lcom_ti_et_phoenix_twodeditor_NativeWidget_2II(JNIEnv *env, jclass cls, jobject a0, jint a1, jint a2)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_new(NativeWidget, int, int, long) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1new__Lcom_ti_et_phoenix_twodeditor_NativeWidget_2IIJ(JNIEnv *env, jclass cls, jobject a0, jint a1, jint a2, jlong a3)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_refreshExpressionN() */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1refreshExpressionN(JNIEnv *env, jobject self)
{
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setExpressionN(String, int, int, String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setExpressionN(JNIEnv *env, jobject self, jstring a0, jint a1, jint a2, jstring a3)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setFontSizeN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setFontSizeN(JNIEnv *env, jobject self, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setFormattedExpressionN(String, String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setFormattedExpressionN(JNIEnv *env, jobject self, jstring a0, jstring a1)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setHorizontalJustificationN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setHorizontalJustificationN(JNIEnv *env, jobject self, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setRTFModeN(boolean) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setRTFModeN(JNIEnv *env, jobject self, jboolean a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setReadOnlyN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setReadOnlyN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setSelectableN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setSelectableN(JNIEnv *env, jobject self, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setSettingsN(NativeHandle) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setSettingsN(JNIEnv *env, jobject self, jobject a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setTextColorN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setTextColorN(JNIEnv *env, jobject self, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.D2EditorWidget.D2Editor_setTransparencyN(boolean) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_D2EditorWidget_D2Editor_1setTransparencyN(JNIEnv *env, jobject self, jboolean a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.GetFocusEvent.newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_GetFocusEvent_newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.InsertFraction.newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_InsertFraction_newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.KeyPressedEvent.newN(J2DEditorKeyEventClass) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_KeyPressedEvent_newN(JNIEnv *env, jclass cls, jobject a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.KeyTypedEvent.newN(J2DEditorKeyEventClass) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_KeyTypedEvent_newN(JNIEnv *env, jclass cls, jobject a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.LoseFocusEvent.newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_LoseFocusEvent_newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.MathTemplateEvent.newN(int, int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_MathTemplateEvent_newN(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.MouseClickEvent.newN(int, int, int, int, int, long) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_MouseClickEvent_newN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4, jlong a5)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.MouseDragEvent.newN(int, int, int, int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_MouseDragEvent_newN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.MouseMoveEvent.newN(int, int, int, int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_MouseMoveEvent_newN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.MousePressEvent.newN(int, int, int, int, int, long) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_MousePressEvent_newN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4, jlong a5)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.MouseReleaseEvent.newN(int, int, int, int, int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_MouseReleaseEvent_newN(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.NativeEvent.allocN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_NativeEvent_allocN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.NativeEvent.deleteN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeEvent_deleteN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeEvent.getEventTypeN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeEvent_getEventTypeN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeEvent.getModifiersN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeEvent_getModifiersN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeEvent.getTimeStampN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_NativeEvent_getTimeStampN(JNIEnv *env, jobject self)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.NativeEvent.setEventTypeN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeEvent_setEventTypeN(JNIEnv *env, jobject self, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeEvent.setModifiersN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeEvent_setModifiersN(JNIEnv *env, jobject self, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeEvent.setTimeStampN(long) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeEvent_setTimeStampN(JNIEnv *env, jobject self, jlong a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.SetCursorN(int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_SetCursorN(JNIEnv *env, jobject self, jint a0, jint a1)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_InsertFractionN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1InsertFractionN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_InsertMathExpressionBoxN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1InsertMathExpressionBoxN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_catalogEventN(NativeEvent, int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1catalogEventN(JNIEnv *env, jobject self, jobject a0, jint a1, jint a2, jint a3)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_deleteN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1deleteN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_eventN(com.ti.et.phoenix.twodeditor.NativeEvent) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1eventN(JNIEnv *env, jobject self, jobject a0)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_getDocHandleN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1getDocHandleN(JNIEnv *env, jobject self)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_getHeightN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1getHeightN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_getWidthN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1getWidthN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_getXN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1getXN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_getYN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1getYN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_moveN(int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1moveN(JNIEnv *env, jobject self, jint a0, jint a1)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.NativeWidget.Widget_resizeN(int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_NativeWidget_Widget_1resizeN(JNIEnv *env, jobject self, jint a0, jint a1)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.PaintEvent.getGCHandleN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_PaintEvent_getGCHandleN(JNIEnv *env, jobject self)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.PaintEvent.getHN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_PaintEvent_getHN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.PaintEvent.getWN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_PaintEvent_getWN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.PaintEvent.getXN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_PaintEvent_getXN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.PaintEvent.getYN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_twodeditor_PaintEvent_getYN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.twodeditor.PaintEvent.newN(long, int, int, int, int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_PaintEvent_newN(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2, jint a3, jint a4)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.PasteEvent.newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_PasteEvent_newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.RedoEvent.newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_RedoEvent_newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.twodeditor.UndoEvent.newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_twodeditor_UndoEvent_newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.CommonEvent.newN(long) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_CommonEvent_newN(JNIEnv *env, jclass cls, jlong a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.D2EditorSettings.D2EditorSettings_cloneN(D2EditorSettings) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_D2EditorSettings_D2EditorSettings_1cloneN(JNIEnv *env, jclass cls, jobject a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.D2EditorSettings.D2EditorSettings_newN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_D2EditorSettings_D2EditorSettings_1newN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.D2EditorSettings.D2Editor_releaseN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_D2EditorSettings_D2Editor_1releaseN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.D2EditorSettings.D2Editor_setHorizontalJustificationN(int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_D2EditorSettings_D2Editor_1setHorizontalJustificationN(JNIEnv *env, jobject self, jint a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.D2EditorSettings.D2Editor_setMarginN(int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_D2EditorSettings_D2Editor_1setMarginN(JNIEnv *env, jobject self, jint a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.D2EditorSettings.D2Editor_setReadOnlyN(boolean) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_D2EditorSettings_D2Editor_1setReadOnlyN(JNIEnv *env, jobject self, jboolean a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.D2EditorSettings.D2Editor_setRichTextModeN(boolean) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_D2EditorSettings_D2Editor_1setRichTextModeN(JNIEnv *env, jobject self, jboolean a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.D2EditorSettings.D2Editor_setVerticalJustificationN(int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_D2EditorSettings_D2Editor_1setVerticalJustificationN(JNIEnv *env, jobject self, jint a0)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.D2EditorWidget.D2Editor_getExpressionN() */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_widget_D2EditorWidget_D2Editor_1getExpressionN(JNIEnv *env, jobject self)
{
	return empty_string(env);
}

/* com.ti.et.phoenix.widget.D2EditorWidget.D2Editor_getExpressionSizeN() */
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_widget_D2EditorWidget_D2Editor_1getExpressionSizeN(JNIEnv *env, jobject self)
{
	return new_object(env, "com/ti/et/phoenix/twodeditor/D2EditorSize", "(III)V", 0, 0, 0);
}

/* com.ti.et.phoenix.widget.D2EditorWidget.D2Editor_getOptimalWidgetSizeN() */
JNIEXPORT jobject JNICALL Java_com_ti_et_phoenix_widget_D2EditorWidget_D2Editor_1getOptimalWidgetSizeN(JNIEnv *env, jobject self)
{
	return new_object(env, "com/ti/et/phoenix/twodeditor/D2EditorSize", "(III)V", 0, 0, 0);
}

/* com.ti.et.phoenix.widget.D2EditorWidget.D2Editor_new(NativeWidget, int, int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_D2EditorWidget_D2Editor_1new(JNIEnv *env, jclass cls, jobject a0, jint a1, jint a2)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.D2EditorWidget.D2Editor_setExpressionN(String, int, int, String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_D2EditorWidget_D2Editor_1setExpressionN(JNIEnv *env, jobject self, jstring a0, jint a1, jint a2, jstring a3)
{
	return 0;
}

/* com.ti.et.phoenix.widget.D2EditorWidget.D2Editor_setRTFModeN(boolean) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_D2EditorWidget_D2Editor_1setRTFModeN(JNIEnv *env, jobject self, jboolean a0)
{
	return 0;
}

/* com.ti.et.phoenix.widget.D2EditorWidget.D2Editor_setSettingsN(NativeHandle) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_D2EditorWidget_D2Editor_1setSettingsN(JNIEnv *env, jobject self, jobject a0)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeEvent.allocN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_NativeEvent_allocN(JNIEnv *env, jclass cls)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.NativeEvent.deleteN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeEvent_deleteN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeEvent.getEventTypeN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeEvent_getEventTypeN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeEvent.getModifiersN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeEvent_getModifiersN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeEvent.getTimeStampN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_NativeEvent_getTimeStampN(JNIEnv *env, jobject self)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.NativeEvent.setEventTypeN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeEvent_setEventTypeN(JNIEnv *env, jobject self, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeEvent.setModifiersN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeEvent_setModifiersN(JNIEnv *env, jobject self, jint a0)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeEvent.setTimeStampN(long) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeEvent_setTimeStampN(JNIEnv *env, jobject self, jlong a0)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeWidget.Widget_deleteN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeWidget_Widget_1deleteN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeWidget.Widget_eventN(NativeEvent) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeWidget_Widget_1eventN(JNIEnv *env, jobject self, jobject a0)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeWidget.Widget_getDocHandleN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_NativeWidget_Widget_1getDocHandleN(JNIEnv *env, jobject self)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.NativeWidget.Widget_getHeightN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeWidget_Widget_1getHeightN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeWidget.Widget_getWidthN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeWidget_Widget_1getWidthN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeWidget.Widget_getXN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeWidget_Widget_1getXN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeWidget.Widget_getYN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeWidget_Widget_1getYN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeWidget.Widget_moveN(int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeWidget_Widget_1moveN(JNIEnv *env, jobject self, jint a0, jint a1)
{
	return 0;
}

/* com.ti.et.phoenix.widget.NativeWidget.Widget_resizeN(int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_NativeWidget_Widget_1resizeN(JNIEnv *env, jobject self, jint a0, jint a1)
{
	return 0;
}

/* com.ti.et.phoenix.widget.PaintEvent.getGCHandleN() */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_PaintEvent_getGCHandleN(JNIEnv *env, jobject self)
{
	return new_handle();
}

/* com.ti.et.phoenix.widget.PaintEvent.getHN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_PaintEvent_getHN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.PaintEvent.getWN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_PaintEvent_getWN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.PaintEvent.getXN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_PaintEvent_getXN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.PaintEvent.getYN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_widget_PaintEvent_getYN(JNIEnv *env, jobject self)
{
	return 0;
}

/* com.ti.et.phoenix.widget.PaintEvent.newN(long, int, int, int, int) */
JNIEXPORT jlong JNICALL Java_com_ti_et_phoenix_widget_PaintEvent_newN(JNIEnv *env, jclass cls, jlong a0, jint a1, jint a2, jint a3, jint a4)
{
	return new_handle();
}
