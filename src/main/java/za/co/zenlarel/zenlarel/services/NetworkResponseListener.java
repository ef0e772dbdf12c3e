package za.co.zenlarel.zenlarel.services;

/**
 * Result of one webservice call: isLoading(true), isLoading(false), then success, failure or
 * notReached. Java, so Kotlin callers may override with nullable or non-null parameter types.
 */
public interface NetworkResponseListener<T> {
    void success(int code, T data);
    void failure(int code, String errorMessage);
    void isLoading(boolean isLoading);
    void notReached();
}
