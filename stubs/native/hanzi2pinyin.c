/*
 * Stand-in for libHanzi2Pinyin (the original native library is not available), written from
 * its Java side com.jb.util.pylib.Hanzi2Pinyin. It reads the table made by make_pinyin_dat.py
 * (res/raw/pinyin.dat or duoyin.dat): one line per character from U+4E00 to U+9FA5, the
 * character's readings separated by spaces, an empty line for none.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include <pthread.h>

#define FIRST_HANZI 0x4E00
#define LAST_HANZI 0x9FA5
#define HANZI_COUNT (LAST_HANZI - FIRST_HANZI + 1)

static char *table = NULL;
/* lineStart[k] and lineEnd[k]: the readings of FIRST_HANZI + k in table */
static int lineStart[HANZI_COUNT];
static int lineEnd[HANZI_COUNT];
/* the Java side calls from the UI and loader threads: one lock over the table */
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void releaseTable(void)
{
	free(table);
	table = NULL;
}

/* Reads length bytes at offset of fd; 0 on success, -1 on failure. */
JNIEXPORT jint JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_InitLib(JNIEnv *env, jobject thiz,
		jobject fileDescriptor, jint offset, jint length)
{
	jclass fdClass;
	jfieldID descriptorField;
	int fd, done, line, pos;

	if (fileDescriptor == NULL || length <= 0) {
		return -1;
	}
	fdClass = (*env)->GetObjectClass(env, fileDescriptor);
	/* the field is "descriptor" on Android and "fd" on a desktop JVM (Robolectric) */
	descriptorField = (*env)->GetFieldID(env, fdClass, "descriptor", "I");
	if (descriptorField == NULL) {
		(*env)->ExceptionClear(env);
		descriptorField = (*env)->GetFieldID(env, fdClass, "fd", "I");
	}
	if (descriptorField == NULL) {
		(*env)->ExceptionClear(env);
		return -1;
	}
	fd = (*env)->GetIntField(env, fileDescriptor, descriptorField);

	pthread_mutex_lock(&lock);
	releaseTable();
	table = malloc(length);
	if (table == NULL) {
		pthread_mutex_unlock(&lock);
		return -1;
	}
	for (done = 0; done < length;) {
		ssize_t n = pread(fd, table + done, length - done, (off_t) offset + done);
		if (n <= 0) {
			releaseTable();
			pthread_mutex_unlock(&lock);
			return -1;
		}
		done += n;
	}

	pos = 0;
	for (line = 0; line < HANZI_COUNT; line++) {
		lineStart[line] = pos;
		while (pos < length && table[pos] != '\n') {
			pos++;
		}
		lineEnd[line] = pos;
		if (pos < length) {
			pos++;
		}
	}
	pthread_mutex_unlock(&lock);
	return 0;
}

/* The readings of one character as a String[], or null when it has none. */
JNIEXPORT jobjectArray JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_GetPinyinStr(JNIEnv *env,
		jobject thiz, jint hanzi)
{
	jclass stringClass;
	jobjectArray result;
	char reading[16];
	int start, end, count, i, k;

	if (hanzi < FIRST_HANZI || hanzi > LAST_HANZI) {
		return NULL;
	}
	pthread_mutex_lock(&lock);
	start = lineStart[hanzi - FIRST_HANZI];
	end = lineEnd[hanzi - FIRST_HANZI];
	if (table == NULL || start == end) {
		pthread_mutex_unlock(&lock);
		return NULL;
	}

	count = 1;
	for (i = start; i < end; i++) {
		if (table[i] == ' ') {
			count++;
		}
	}
	stringClass = (*env)->FindClass(env, "java/lang/String");
	result = (*env)->NewObjectArray(env, count, stringClass, NULL);
	if (result == NULL) {
		pthread_mutex_unlock(&lock);
		return NULL;
	}
	for (k = 0; k < count; k++) {
		int len = 0;
		while (start < end && table[start] != ' ') {
			if (len < (int) sizeof(reading) - 1) {
				reading[len++] = table[start];
			}
			start++;
		}
		start++;
		reading[len] = '\0';
		(*env)->SetObjectArrayElement(env, result, k, (*env)->NewStringUTF(env, reading));
	}
	pthread_mutex_unlock(&lock);
	return result;
}

/*
 * The Java side keeps its one instance for the app's lifetime and calls Release after each use
 * (DataProvider, ReceiveCardManageActivity), then goes on using it, also from another thread:
 * the table stays loaded here. InitLib replaces it.
 */
JNIEXPORT void JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_Release(JNIEnv *env, jobject thiz)
{
}
