package app.service

// Parses the value of a regex match group as an Int
object ParseIntMapper : (MatchGroup) -> Int { override fun invoke(m: MatchGroup):Int = m.value.toInt() }
