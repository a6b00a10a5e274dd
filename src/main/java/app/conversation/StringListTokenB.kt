package app.conversation

import ps.a_2

class StringListTokenB : a_2<List<String>>()
