/*
 * Stand-in for the document engine, the native library "phoenix" of the desktop program (002):
 * one JNI function for each `native` method of 002 (com.ti.et.phoenix.jni, twodeditor, widget,
 * document.model, configPanel, gui.PhxPanel, publisher.view, ext, eps.assessment), generated from
 * the Java declarations. Each does the plainest thing that lets the Java side go on: a new
 * handle, an empty string, an empty object, 0 or nothing. It computes no mathematics and renders
 * nothing. Of a document it keeps only the integer properties of its execution context (the
 * "changed" flag, counts, card size): saving writes them to the document file, opening reads them
 * back and answers "invalid format" for a file it did not write. It keeps the system settings
 * and each document's settings (a document without its own has the system settings). Every
 * command is available. An assessment file is handed over as its bytes. The licence check stays on (isLicenseCheckEnabledN answers
 * 1). The stand-in is the teacher edition of the engine (isTeacherEditionN answers 1, no CAS, not
 * the classroom edition); a device card is 320 x 240.
 */
#include <jni.h>
#include <stdarg.h>
#include <stddef.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jlong next_handle = 0;
static jint next_int_handle = 0;
static jint current_exec_context = 0;

static jlong new_handle(void) { return ++next_handle; }
static jint new_int_handle(void) { return ++next_int_handle; }
static jstring empty_string(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }
static jobject new_object(JNIEnv *env, const char *cls, const char *sig, ...);

/* The integer properties of each execution context (com.ti.et.phoenix.jni.DocProperty ids 0-7;
 * 0 is the "document has changed" flag). */
#define MAX_CONTEXTS 4096
#define PROPERTY_COUNT 8
#define PROP_DOC_HAS_CHANGED 0
#define PROP_CARD_COUNT 1
#define PROP_PROBLEM_COUNT 5
#define PROP_CARDS_IN_PROBLEM 6
/* EventClass id of an entry of the catalog inserted into the page */
#define EV_CATALOG_INSERT 800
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

/* Writes the context's properties to path; 0, or -1 when the file cannot be written. */
static jint write_document(JNIEnv *env, jint ctx, jstring path)
{
	jint *props = context_properties(ctx);
	const char *name;
	FILE *f;
	int i;
	if (path == NULL) return -1;
	name = (*env)->GetStringUTFChars(env, path, NULL);
	if (name == NULL) return -1;
	f = fopen(name, "w");
	(*env)->ReleaseStringUTFChars(env, path, name);
	if (f == NULL) return -1;
	fprintf(f, "%s\n", DOC_MAGIC);
	for (i = 1; i < PROPERTY_COUNT; i++) {
		fprintf(f, "%d %d\n", i, props == NULL ? 0 : (int) props[i]);
	}
	if (fclose(f) != 0) return -1;
	if (props != NULL) props[PROP_DOC_HAS_CHANGED] = 0;
	return 0;
}

/* Reads a file written by write_document into the context; 0, or 1 (invalid format). */
static jint read_document(JNIEnv *env, jint ctx, jstring path)
{
	jint *props = context_properties(ctx);
	jint read[PROPERTY_COUNT];
	char line[64];
	const char *name;
	FILE *f;
	int id, value;
	if (path == NULL) return 1;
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
	while (fscanf(f, "%d %d", &id, &value) == 2) {
		if (id > 0 && id < PROPERTY_COUNT) read[id] = value;
	}
	fclose(f);
	if (props != NULL) memcpy(props, read, sizeof read);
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

/* com.ti.eps.assessment.AssessmentReader.readAssessmentFileN(String) */
JNIEXPORT jobject JNICALL Java_com_ti_eps_assessment_AssessmentReader_readAssessmentFileN(JNIEnv *env, jclass cls, jstring a0)
{
	/* the file's bytes in a direct buffer, freed by freeQuestionBufferN; NULL when unreadable */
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
	data = malloc(size > 0 ? (size_t) size : 1);
	if (data == NULL || fread(data, 1, (size_t) size, f) != (size_t) size) {
		free(data);
		fclose(f);
		return NULL;
	}
	fclose(f);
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
}

/* com.ti.et.phoenix.document.model.Document.finalizeDocumentN(int) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_document_model_Document_finalizeDocumentN(JNIEnv *env, jobject self, jint a0)
{
}

/* com.ti.et.phoenix.document.model.Document.newDocumentN(int, int, int, int, boolean) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_newDocumentN(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jboolean a4)
{
	return 0;
}

/* com.ti.et.phoenix.document.model.Document.newDocumentSetViewN(int, int, int, int, boolean, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_document_model_Document_newDocumentSetViewN(JNIEnv *env, jobject self, jint a0, jint a1, jint a2, jint a3, jboolean a4, jint a5)
{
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
	return 0;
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
	return new_object(env, "com/ti/et/phoenix/document/model/CopyrightRecord", "()V");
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
	/* (context, object, property): the properties of the whole document have object 0; a
	 * document holds at least one problem and one page, and each problem one page */
	jint *props = context_properties(a0);
	if (props != NULL && a1 > 0 && a2 == PROP_CARDS_IN_PROBLEM) return 1;
	if (props == NULL || a1 != 0 || a2 < 0 || a2 >= PROPERTY_COUNT) return 0;
	if ((a2 == PROP_CARD_COUNT || a2 == PROP_PROBLEM_COUNT) && props[a2] < 1) return 1;
	return props[a2];
}

/* com.ti.et.phoenix.jni.ApplWrapper.GetProblemName(int, int) */
JNIEXPORT jstring JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_GetProblemName(JNIEnv *env, jclass cls, jint a0, jint a1)
{
	return empty_string(env);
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
	return 0;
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
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.MoveProblem(int, int, int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_MoveProblem(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.ProcessEventN(int, EventClass) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_ProcessEventN(JNIEnv *env, jclass cls, jint a0, jobject a1)
{
	/* an entry of the catalog inserted into the page changes the document */
	jint *props = context_properties(a0);
	jfieldID what;
	if (props == NULL || a1 == NULL) return 0;
	what = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, a1), "what", "I");
	if (what == NULL) {
		(*env)->ExceptionClear(env);
		return 0;
	}
	if ((*env)->GetIntField(env, a1, what) == EV_CATALOG_INSERT) props[PROP_DOC_HAS_CHANGED] = 1;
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
}

/* com.ti.et.phoenix.jni.ApplWrapper.addCurrentPageToNewProblemInDocN(int, String) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_addCurrentPageToNewProblemInDocN(JNIEnv *env, jclass cls, jint a0, jstring a1)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.appShutdownN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_appShutdownN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.copyCurrentPageToNewDocumentN(String, String) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_copyCurrentPageToNewDocumentN(JNIEnv *env, jclass cls, jstring a0, jstring a1)
{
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
	return 0;
}

/* com.ti.et.phoenix.jni.ApplWrapper.getC1WidgetGuidBytes(int, int, int) */
JNIEXPORT jbyteArray JNICALL Java_com_ti_et_phoenix_jni_ApplWrapper_getC1WidgetGuidBytes(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2)
{
	return NULL;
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
	return 0;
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
	return 1;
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
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.AddPVSimpleGenericActionN(PublishViewUndoableEdit) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_AddPVSimpleGenericActionN(JNIEnv *env, jclass cls, jobject a0)
{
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
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.currentCardIsDummyN() */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_currentCardIsDummyN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.existDummyCardInProblemN(int) */
JNIEXPORT jint JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_existDummyCardInProblemN(JNIEnv *env, jclass cls, jint a0)
{
	/* no handheld object is ever placed: each problem holds only its placeholder page */
	return 1;
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.redoFunctionN(long) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_redoFunctionN(JNIEnv *env, jclass cls, jlong a0)
{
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
}

/* com.ti.et.phoenix.jni.PublishViewWrapper.undoFunctionN(long) */
JNIEXPORT void JNICALL Java_com_ti_et_phoenix_jni_PublishViewWrapper_undoFunctionN(JNIEnv *env, jclass cls, jlong a0)
{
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
