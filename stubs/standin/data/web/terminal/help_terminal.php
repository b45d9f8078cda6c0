<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<meta name="viewport" content="width=device-width, initial-scale=1">
<title>Help</title>
</head>
<body>
<h1>Help</h1>
<h2>Navigation</h2>
<p>Each hole shows its map and, once the phone knows where you are, the yards to the green. At a club with today's pins the distance is to today's pin and the hole's advice shows. Swipe to change holes.</p>
<h2>Course tour</h2>
<p>A course tour shows a club's holes before you play them, each with its map and par.</p>
<h2>The menu</h2>
<p>Tap the menu button for the hole or course choice, the green slope reader and this help; Exit asks before leaving.</p>
</body>
</html>
