package com.torrivex.principalplus.responseObjects;

import com.torrivex.principalplus.services.LoginServerResponse;

/**
 * The tokens issued by the password login (access_token, refresh_token, type, expires_at).
 */
public class LoginResponse extends LoginServerResponse {
}
