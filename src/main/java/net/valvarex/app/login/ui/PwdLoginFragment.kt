package net.valvarex.app.login.ui

const val LOGIN_WAY_MOBILE = 0
const val LOGIN_WAY_ACCOUNT = 1
