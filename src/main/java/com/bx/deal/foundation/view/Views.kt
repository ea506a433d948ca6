package com.bx.deal.foundation.view
