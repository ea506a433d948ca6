/*
 * Service interface annotated with a host URL; it declares no request methods.
 */
package com.bx.basewallet.risk

import com.elralix.net.annotations.Host

@Host("https://api.wallet.example")
interface RiskService
