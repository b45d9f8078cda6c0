<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Competition rules</title>
</head>
<body>
<h1>Competition rules</h1>
<h2>Peoria rule</h2>
<p>Each member's handicap is worked out from hidden holes that the owner picks and nobody else sees. The strokes on the hidden holes are scaled up to the whole round, par is taken off, and 80% of the rest is the handicap. Every nine needs a par 3, a par 4 and a par 5 among its holes.</p>
<h2>Net ranking</h2>
<p>The leader board ranks by net score (strokes less handicap) instead of gross score.</p>
<h2>Double par cut</h2>
<p>No hole counts for more than twice its par.</p>
<h2>Handicap at most 36</h2>
<p>A handicap higher than 36 counts as 36.</p>
</body>
</html>
