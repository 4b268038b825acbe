/*
 * Stand-in for the native speech scorer behind com.zentalia.jni (libplay_flex, libtestc_courseware33):
 * a plain replacement that lets the app's code run. MakeGrammar accepts any grammar; the scorer
 * gives a score from the recording it is given: the share of 16-bit samples of the WAV file that
 * are louder than a quiet floor, 0..100, in the logstring form the app reads ("...|score}").
 * The build compiles this one file into both libraries.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

JNIEXPORT jint JNICALL Java_com_zentalia_jni_FlexCourseware_MakeGrammar(JNIEnv *env, jobject self,
		jstring modelpath, jstring grammar, jstring output, jint para, jstring lang) {
	return 0;
}

static int score_of(const char *path) {
	FILE *f = fopen(path, "rb");
	long loud = 0, total = 0;
	short sample;
	if (f == NULL)
		return 0;
	fseek(f, 44, SEEK_SET); /* after the RIFF/WAV header */
	while (fread(&sample, sizeof(sample), 1, f) == 1) {
		total++;
		if (abs(sample) > 500)
			loud++;
	}
	fclose(f);
	return total == 0 ? 0 : (int) (loud * 100 / total);
}

JNIEXPORT jobject JNICALL Java_com_zentalia_jni_TestCourseware_TestEmbeddedInterface(JNIEnv *env, jobject self,
		jstring teacher, jstring student, jstring phrase, jint dur, jstring conf) {
	jclass cls = (*env)->FindClass(env, "com/zentalia/jni/model/AnaResult");
	jobject result = (*env)->AllocObject(env, cls);
	const char *path = (*env)->GetStringUTFChars(env, student, NULL);
	char log[64];
	snprintf(log, sizeof(log), "{score|%d}", score_of(path));
	(*env)->ReleaseStringUTFChars(env, student, path);
	(*env)->SetObjectField(env, result, (*env)->GetFieldID(env, cls, "logstring", "Ljava/lang/String;"),
			(*env)->NewStringUTF(env, log));
	return result;
}
