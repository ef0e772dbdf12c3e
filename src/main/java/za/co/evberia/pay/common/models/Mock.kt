/*
 * Holds one fixed, shared instance for each of seven model types, built once when the object is
 * first accessed. They use angle-bracketed text values, amounts of 10000 and fixed ISO-style
 * timestamps.
 */
package za.co.evberia.pay.common.models

object Mock {
    val wallet = Wallet(
        "<walletId>",
        "<cardId>",
        "1234",
        10000,
        10000,
        "ABCDEF",
    )

    /**
     * Arguments are passed by position, so their order must follow each constructor's parameter
     * order. Reordering those parameters would silently shift same-typed values, such as the two
     * timestamp strings here, into the wrong fields.
     */
    val payment = Payment(
        "<paymentId>",
        "<walletId>",
        "<clientId>",
        "<merchantId>",
        10000,
        "2021-06-29T11:43:00.067001",
        null,
        null,
        "2021-08-29T11:43:00.067001",
        null,
        null,
        null,
        "<merchantName>",
        "GHIJKL",
        0,
        "<paymentReference>",
    )

    val transaction = Transaction(
        "<transactionReference>",
        10000,
        "2021-06-29T11:43:00.067001",
        true,
        0,
    )

    val transfer = Transfer(
        "<transferId>",
        10000,
        "<label>",
        "MNOP",
        "2021-06-29T11:43:00.067001",
        true
    )

    val token = Token(
        "<tokenId>",
        null,
        "",
        0,
        "2021-06-29T11:43:00.067001",
        "<name>",
        10000,
        "<notes>",
        true,
    )

    val topUpAmount = TopUpAmount(
        10000,
        0,
        0,
    )

    /**
     * Thirteen positional values, twelve of them strings, so swapping two URL fields would still
     * compile.
     */
    val instantEftTransaction = InstantEftTransaction(
        10000,
        "<cancelUrl>",
        "<successUrl>",
        "<errorUrl>",
        "<notifyUrl>",
        "<optional1>",
        "<countryCode>",
        "<currencyCode>",
        "<siteCode>",
        "<transactionReference>",
        "<bankReference>",
        "<hashCheck>",
        true,
    )
}
