/*
 * Use case that reads the wallet; unlike the top-up use cases, it goes through WalletRepository
 * rather than TopUpRepository.
 */
package za.co.evberia.pay.feature.topup.usecases

import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.repositories.WalletRepository

/**
 * Fetch the wallet
 */
interface IFetchWalletUseCase {
    suspend operator fun invoke(): Wallet

    class Impl(private val walletRepo: WalletRepository) : IFetchWalletUseCase {
        override suspend operator fun invoke(): Wallet = walletRepo.getWallet()
    }
}
