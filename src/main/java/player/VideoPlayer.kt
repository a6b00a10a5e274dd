package player
