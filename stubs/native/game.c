/*
 * Stand-in for the native cocos2d-x game (libgame): one function for each native method of
 * SWATandZombie. Each prints its name and adds it to a record of the calls that the game got,
 * which libgame.GameCalls.take() hands back (and clears).
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>

#define GAME(name) Java_com_melmedex_swatandzombies_android_china_panggame_mm_SWATandZombie_##name

static char calls[8192];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void record(JNIEnv *env, const char *name, jstring arg)
{
	const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
	pthread_mutex_lock(&lock);
	size_t used = strlen(calls);
	snprintf(calls + used, sizeof calls - used, text ? "%s(%s)\n" : "%s\n", name, text);
	pthread_mutex_unlock(&lock);
	printf("libgame: %s%s%s\n", name, text ? " " : "", text ? text : "");
	fflush(stdout);
	if (text)
		(*env)->ReleaseStringUTFChars(env, arg, text);
}

#define CALL(name) JNIEXPORT jint JNICALL GAME(name)(JNIEnv *env, jobject self) \
	{ record(env, #name, NULL); return 1; }

CALL(NativeRestoreItemSlot1)
CALL(NativeRestoreItemSlot2)
CALL(NativeResumeMusic)
CALL(NativePauseMusic)
CALL(NativeSetSoundMuteOn)
CALL(NativeSetSoundMuteOff)
CALL(NativeGamePause)
CALL(NativeGameResume)
CALL(NativeGameExit)
CALL(initNativeConnaction)
CALL(NativeTouchCLR)

JNIEXPORT jint JNICALL GAME(NativeBuyItem)(JNIEnv *env, jobject self, jint type, jint index)
{
	record(env, "NativeBuyItem", NULL);
	return 1;
}

JNIEXPORT jint JNICALL GAME(NativeGiftItem)(JNIEnv *env, jobject self, jint type, jint index, jstring userId)
{
	record(env, "NativeGiftItem", userId);
	return 1;
}

JNIEXPORT jint JNICALL GAME(NativeIAPCancel)(JNIEnv *env, jobject self, jstring itemId)
{
	record(env, "NativeIAPCancel", itemId);
	return 1;
}

JNIEXPORT jstring JNICALL GAME(NativeIAPBuyItem)(JNIEnv *env, jobject self)
{
	record(env, "NativeIAPBuyItem", NULL);
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL GAME(NativeIAPBuyItemSetNull)(JNIEnv *env, jobject self)
{
	record(env, "NativeIAPBuyItemSetNull", NULL);
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_libgame_GameCalls_take(JNIEnv *env, jclass cls)
{
	pthread_mutex_lock(&lock);
	jstring taken = (*env)->NewStringUTF(env, calls);
	calls[0] = '\0';
	pthread_mutex_unlock(&lock);
	return taken;
}
