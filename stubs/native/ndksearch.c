/*
 * Stand-in for libNdkSearch (the original native library is not available), written from its
 * callers: com.jb.util.pySearch.NdkPySearch and search.CardSearch. The name comes as a list of
 * String[], one per character: the readings of a Chinese character, or the character itself.
 * The search string matches a run of those characters from any position: each character takes
 * a whole reading or its start (so "zhangsan", "zs" and "zhangs" all find a name read
 * zhang san), case ignored. mMatchPos is the 1-based character where the run starts, mMatchWords
 * the characters it covers, and mMatchValue 1000 / mMatchPos as in ListViewItemStruct, 0 on a
 * miss.
 */
#include <jni.h>
#include <stdlib.h>

typedef struct {
	int count;
	jchar **readings;
	int *lengths;
} NameChar;

static jchar lower(jchar c)
{
	return (c >= 'A' && c <= 'Z') ? (jchar) (c - 'A' + 'a') : c;
}

/* Characters used when query[0..queryLen) matches from name[at] on, or 0. */
static int matchFrom(NameChar *name, int nameLen, int at, const jchar *query, int queryLen)
{
	int r, same, used, rest;

	if (at >= nameLen) {
		return 0;
	}
	for (r = 0; r < name[at].count; r++) {
		same = 0;
		while (same < name[at].lengths[r] && same < queryLen
				&& lower(name[at].readings[r][same]) == lower(query[same])) {
			same++;
		}
		if (same == queryLen) {
			return 1;
		}
		/* the whole reading first, then shorter starts down to the initial */
		for (used = same; used > 0; used--) {
			rest = matchFrom(name, nameLen, at + 1, query + used, queryLen - used);
			if (rest > 0) {
				return rest + 1;
			}
		}
	}
	return 0;
}

/* isChinese and namepos are not used: the only caller passes false and 0. */
JNIEXPORT void JNICALL Java_com_jb_util_pySearch_NdkPySearch_GetPYMatchValue(JNIEnv *env,
		jclass clazz, jstring src, jobject regMatchIndexs, jobject sItem, jboolean isChinese,
		jint namepos)
{
	jclass listClass, itemClass;
	jmethodID sizeMethod, getMethod;
	NameChar *name;
	const jchar *query;
	int queryLen, nameLen, i, r, at, words = 0;

	if (src == NULL || regMatchIndexs == NULL || sItem == NULL) {
		return;
	}
	listClass = (*env)->FindClass(env, "java/util/List");
	sizeMethod = (*env)->GetMethodID(env, listClass, "size", "()I");
	getMethod = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
	nameLen = (*env)->CallIntMethod(env, regMatchIndexs, sizeMethod);
	name = calloc(nameLen + 1, sizeof(NameChar));
	for (i = 0; i < nameLen; i++) {
		jobjectArray readings = (*env)->CallObjectMethod(env, regMatchIndexs, getMethod, i);
		if (readings == NULL) {
			continue;
		}
		name[i].count = (*env)->GetArrayLength(env, readings);
		name[i].readings = calloc(name[i].count, sizeof(jchar *));
		name[i].lengths = calloc(name[i].count, sizeof(int));
		for (r = 0; r < name[i].count; r++) {
			jstring reading = (*env)->GetObjectArrayElement(env, readings, r);
			if (reading == NULL) {
				continue;
			}
			name[i].lengths[r] = (*env)->GetStringLength(env, reading);
			name[i].readings[r] = malloc((name[i].lengths[r] + 1) * sizeof(jchar));
			(*env)->GetStringRegion(env, reading, 0, name[i].lengths[r], name[i].readings[r]);
			(*env)->DeleteLocalRef(env, reading);
		}
		(*env)->DeleteLocalRef(env, readings);
	}

	query = (*env)->GetStringChars(env, src, NULL);
	queryLen = (*env)->GetStringLength(env, src);
	for (at = 0; at < nameLen && queryLen > 0; at++) {
		words = matchFrom(name, nameLen, at, query, queryLen);
		if (words > 0) {
			break;
		}
	}
	(*env)->ReleaseStringChars(env, src, query);

	itemClass = (*env)->GetObjectClass(env, sItem);
	if (words > 0) {
		(*env)->SetIntField(env, sItem, (*env)->GetFieldID(env, itemClass, "mMatchPos", "I"), at + 1);
		(*env)->SetIntField(env, sItem, (*env)->GetFieldID(env, itemClass, "mMatchWords", "I"), words);
		(*env)->SetIntField(env, sItem, (*env)->GetFieldID(env, itemClass, "mMatchValue", "I"),
				1000 / (at + 1));
	} else {
		(*env)->SetIntField(env, sItem, (*env)->GetFieldID(env, itemClass, "mMatchValue", "I"), 0);
	}

	for (i = 0; i < nameLen; i++) {
		for (r = 0; r < name[i].count; r++) {
			free(name[i].readings[r]);
		}
		free(name[i].readings);
		free(name[i].lengths);
	}
	free(name);
}
