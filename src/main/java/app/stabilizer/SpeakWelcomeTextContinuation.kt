package app.stabilizer
