/*
 * libecc: the native library behind com.sellaren.ulocksdk.core.ecc.ECCUtil, on OpenSSL's libcrypto.
 * Curve secp192r1 (NIST P-192): coordinates, scalars and shared secrets are 24 bytes.
 *
 * Keys as ECCUtil hands them over: each coordinate X, Y is 48 lower-case hex ASCII chars, big-endian,
 * followed by a NUL (49 bytes; toReversedHexBytes of the lock's 24 little-endian wire bytes).
 *
 * generateKeyPairChar() -> byte[3][]: [0] = X, [1] = Y, [2] = private scalar d, each 48 lower-case hex
 *   chars big-endian, no NUL (ActivateTask's revertBytesForWord + PublicKeyRequest's revertBytes and
 *   stringBytesToBytes then give the 24 little-endian bytes a lock sends in KeyResponse).
 * validatePublicKey(X, Y) -> 0 if (X, Y) is a point of the curve, -1 for malformed hex, -2 if not on it.
 * encryptWithPublicKey(M, len, X, Y) -> ECIES per SEC 1 v2 (null if the key is invalid), bytes:
 *   R[25] || C[len] || T[16]                                   (len + 41 bytes)
 *   R = k*G, ephemeral public key, SEC 1 compressed point (02/03 || x, big-endian)
 *   z = x-coordinate of k*Q, 24 bytes big-endian (ECDH, Q = (X, Y))
 *   K = ANSI X9.63 KDF with SHA-256 (SHA256(z || counter32be from 1), no SharedInfo), 48 bytes:
 *       K1 = K[0..16) AES-128 key, K2 = K[16..48) MAC key
 *   C = AES-128-CTR(K1, IV = 16 zero bytes, M)
 *   T = HMAC-SHA-256(K2, C) truncated to its first 16 bytes (HMAC-SHA-256-128)
 *
 * Build: gcc -shared -fPIC -O2 -Wall -I$JAVA_HOME/include -I$JAVA_HOME/include/linux ecc.c -lcrypto -o libecc.so
 */
#include <jni.h>
#include <string.h>
#include <openssl/bn.h>
#include <openssl/ec.h>
#include <openssl/evp.h>
#include <openssl/hmac.h>
#include <openssl/obj_mac.h>
#include <openssl/sha.h>

#define FLEN 24

/* Reads a 49-byte hex coordinate into a point of the curve; 0 ok, -1 malformed, -2 not on the curve. */
static int read_point(JNIEnv *env, const EC_GROUP *g, jbyteArray jx, jbyteArray jy, EC_POINT *q)
{
    char hx[2 * FLEN + 1] = {0}, hy[2 * FLEN + 1] = {0};
    BIGNUM *x = NULL, *y = NULL, *p = BN_new();
    int ret = -1;
    if (jx == NULL || jy == NULL || (*env)->GetArrayLength(env, jx) < 2 * FLEN
            || (*env)->GetArrayLength(env, jy) < 2 * FLEN)
        goto done;
    (*env)->GetByteArrayRegion(env, jx, 0, 2 * FLEN, (jbyte *) hx);
    (*env)->GetByteArrayRegion(env, jy, 0, 2 * FLEN, (jbyte *) hy);
    if (BN_hex2bn(&x, hx) != 2 * FLEN || BN_hex2bn(&y, hy) != 2 * FLEN)
        goto done;
    ret = -2;
    if (EC_GROUP_get_curve(g, p, NULL, NULL, NULL) && !BN_is_negative(x) && !BN_is_negative(y)
            && BN_cmp(x, p) < 0 && BN_cmp(y, p) < 0
            && EC_POINT_set_affine_coordinates(g, q, x, y, NULL))
        ret = 0;
done:
    BN_free(x);
    BN_free(y);
    BN_free(p);
    return ret;
}

static jbyteArray hex_array(JNIEnv *env, const BIGNUM *n)
{
    static const char digits[] = "0123456789abcdef";
    unsigned char b[FLEN];
    jbyte h[2 * FLEN];
    BN_bn2binpad(n, b, FLEN);
    for (int i = 0; i < FLEN; i++) {
        h[2 * i] = digits[b[i] >> 4];
        h[2 * i + 1] = digits[b[i] & 15];
    }
    jbyteArray a = (*env)->NewByteArray(env, 2 * FLEN);
    (*env)->SetByteArrayRegion(env, a, 0, 2 * FLEN, h);
    return a;
}

/* Random d in [1, n-1] and its public point d*G. */
static int new_key(const EC_GROUP *g, BIGNUM *d, EC_POINT *pub)
{
    do {
        if (!BN_priv_rand_range(d, EC_GROUP_get0_order(g)))
            return 0;
    } while (BN_is_zero(d));
    return EC_POINT_mul(g, pub, d, NULL, NULL, NULL);
}

JNIEXPORT jobjectArray JNICALL
Java_com_sellaren_ulocksdk_core_ecc_ECCUtil_generateKeyPairChar(JNIEnv *env, jclass cls)
{
    EC_GROUP *g = EC_GROUP_new_by_curve_name(NID_X9_62_prime192v1);
    EC_POINT *pub = EC_POINT_new(g);
    BIGNUM *d = BN_new(), *x = BN_new(), *y = BN_new();
    jobjectArray pair = NULL;
    if (new_key(g, d, pub) && EC_POINT_get_affine_coordinates(g, pub, x, y, NULL)) {
        pair = (*env)->NewObjectArray(env, 3, (*env)->FindClass(env, "[B"), NULL);
        (*env)->SetObjectArrayElement(env, pair, 0, hex_array(env, x));
        (*env)->SetObjectArrayElement(env, pair, 1, hex_array(env, y));
        (*env)->SetObjectArrayElement(env, pair, 2, hex_array(env, d));
    }
    BN_clear_free(d);
    BN_free(x);
    BN_free(y);
    EC_POINT_free(pub);
    EC_GROUP_free(g);
    return pair;
}

JNIEXPORT jint JNICALL
Java_com_sellaren_ulocksdk_core_ecc_ECCUtil_validatePublicKey(JNIEnv *env, jclass cls, jbyteArray jx, jbyteArray jy)
{
    EC_GROUP *g = EC_GROUP_new_by_curve_name(NID_X9_62_prime192v1);
    EC_POINT *q = EC_POINT_new(g);
    int ret = read_point(env, g, jx, jy, q);
    EC_POINT_free(q);
    EC_GROUP_free(g);
    return ret;
}

JNIEXPORT jbyteArray JNICALL
Java_com_sellaren_ulocksdk_core_ecc_ECCUtil_encryptWithPublicKey(JNIEnv *env, jclass cls, jbyteArray jin, jint len,
                                                                  jbyteArray jx, jbyteArray jy)
{
    EC_GROUP *g = EC_GROUP_new_by_curve_name(NID_X9_62_prime192v1);
    EC_POINT *q = EC_POINT_new(g), *r = EC_POINT_new(g), *s = EC_POINT_new(g);
    BIGNUM *k = BN_new(), *z = BN_new();
    EVP_CIPHER_CTX *ctx = EVP_CIPHER_CTX_new();
    unsigned char kdf_in[FLEN + 4] = {0}, key[2 * SHA256_DIGEST_LENGTH], iv[16] = {0}, mac[EVP_MAX_MD_SIZE];
    unsigned char *out = NULL;
    unsigned int mac_len;
    jbyteArray result = NULL;
    int n, rlen = FLEN + 1;

    if (jin == NULL || len < 0 || len > (*env)->GetArrayLength(env, jin) || read_point(env, g, jx, jy, q) != 0
            || !new_key(g, k, r) || !EC_POINT_mul(g, s, NULL, q, k, NULL)
            || !EC_POINT_get_affine_coordinates(g, s, z, NULL, NULL))
        goto done;

    /* X9.63 KDF: two SHA-256 blocks give the 16-byte AES key and the 32-byte MAC key. */
    BN_bn2binpad(z, kdf_in, FLEN);
    for (int c = 1; c <= 2; c++) {
        kdf_in[FLEN + 3] = (unsigned char) c;
        SHA256(kdf_in, sizeof kdf_in, key + (c - 1) * SHA256_DIGEST_LENGTH);
    }

    out = OPENSSL_malloc(rlen + len + 16);
    if (out == NULL || EC_POINT_point2oct(g, r, POINT_CONVERSION_COMPRESSED, out, rlen, NULL) != (size_t) rlen)
        goto done;
    (*env)->GetByteArrayRegion(env, jin, 0, len, (jbyte *) out + rlen);
    if (!EVP_EncryptInit_ex(ctx, EVP_aes_128_ctr(), NULL, key, iv)
            || !EVP_EncryptUpdate(ctx, out + rlen, &n, out + rlen, len)
            || !HMAC(EVP_sha256(), key + 16, 32, out + rlen, len, mac, &mac_len))
        goto done;
    memcpy(out + rlen + len, mac, 16);

    result = (*env)->NewByteArray(env, rlen + len + 16);
    (*env)->SetByteArrayRegion(env, result, 0, rlen + len + 16, (jbyte *) out);
done:
    OPENSSL_cleanse(key, sizeof key);
    OPENSSL_free(out);
    EVP_CIPHER_CTX_free(ctx);
    BN_clear_free(k);
    BN_clear_free(z);
    EC_POINT_free(q);
    EC_POINT_free(r);
    EC_POINT_free(s);
    EC_GROUP_free(g);
    return result;
}
