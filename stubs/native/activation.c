/*
 * Stand-in for the native activation library (a host: licence store and copy protection) that
 * com.ti.eps.activation.jni.Activation loads as "activation" (app.<appId>.slasLibName in the
 * activation strings). It fails closed: no trial is left, nothing is paid, every serial number
 * is of an unknown type, no licence file gives activation information, and installing a licence
 * or activating over the Internet fails. Initialisation and the integrity check report success
 * (0) so that the wizard can run.
 */
#include <jni.h>

#define FAILED (-1)

JNIEXPORT jint JNICALL Java_com_ti_eps_activation_jni_Activation_initN(JNIEnv *env, jclass cls, jstring logFile, jint level, jint restartService)
{
	return 0;
}

/* No machine identity here: a fixed installation id of 12 zeros. */
JNIEXPORT jstring JNICALL Java_com_ti_eps_activation_jni_Activation_getInstallationIDN(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "000000000000");
}

/* No licence, so no expiration date. */
JNIEXPORT jstring JNICALL Java_com_ti_eps_activation_jni_Activation_getExpirationDateN(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_ti_eps_activation_jni_Activation_installLicenseN(JNIEnv *env, jclass cls, jstring activationId)
{
	return FAILED;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_activation_jni_Activation_internetActivateN(JNIEnv *env, jclass cls, jstring licenseNum, jstring proxy, jint port)
{
	return FAILED;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_activation_jni_Activation_getTrialLeftN(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_activation_jni_Activation_isPaidVersionN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* 0: unknown licence type (1 single user and 2 school are the known ones). */
JNIEXPORT jint JNICALL Java_com_ti_eps_activation_jni_Activation_getVersionTypeN(JNIEnv *env, jclass cls, jstring serialNumber)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_activation_jni_Activation_readInfoN(JNIEnv *env, jclass cls, jstring fileName, jint infoType)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_ti_eps_activation_jni_Activation_IVN(JNIEnv *env, jclass cls)
{
	return 0;
}

/* No activation information in any licence file. */
JNIEXPORT jstring JNICALL Java_com_ti_eps_activation_jni_Activation_getActivationInfoN(JNIEnv *env, jclass cls, jstring fileName, jstring productName, jstring hostName)
{
	return (*env)->NewStringUTF(env, "");
}
