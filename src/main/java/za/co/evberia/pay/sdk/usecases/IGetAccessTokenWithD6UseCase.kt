/*
 * Use case that obtains an AccessToken from a d6Token; Impl forwards directly to
 * IdentityRepository, and the operator modifier lets callers invoke it like a function.
 */
package za.co.evberia.pay.sdk.usecases

import za.co.evberia.pay.sdk.models.AccessToken
import za.co.evberia.pay.sdk.repository.IdentityRepository

interface IGetAccessTokenWithD6UseCase {
    suspend operator fun invoke(d6Token: String): AccessToken

    class Impl(private val identityRepo: IdentityRepository) : IGetAccessTokenWithD6UseCase {
        override suspend fun invoke(d6Token: String): AccessToken =
            identityRepo.getAccessTokenWithD6(d6Token)
    }
}
