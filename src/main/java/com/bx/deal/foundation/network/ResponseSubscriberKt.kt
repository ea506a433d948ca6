package com.bx.deal.foundation.network
